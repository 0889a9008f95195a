package com.belnevia.wisedu.entity;

/**
 * The file server's answer to an upload: the id of the stored file.
 */
public class UploadEntity {

    /**
     * There is no setter, so it stays 0 unless code writes the field directly.
     */
    private long id;

    public long getId() {
        return id;
    }
}
