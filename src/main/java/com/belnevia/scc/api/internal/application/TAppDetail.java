package com.belnevia.scc.api.internal.application;

import java.io.Serializable;
import java.util.List;

/**
 * The descriptive part of an application record: version, size in bytes, description and the
 * file ids of its screenshots.
 */
public class TAppDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private String version;
    /**
     * In bytes.
     */
    private long size;
    private String description;
    private List<Long> screenShots;

    public String getVersion() {
        return version;
    }

    public long getSize() {
        return size;
    }

    public String getDescription() {
        return description;
    }

    public List<Long> getScreenShots() {
        return screenShots;
    }
}
