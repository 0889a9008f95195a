package com.belnevia.widget.poster;

import java.io.Serializable;

/**
 * One poster of the home carousel: its image and the link a tap opens.
 */
public class Poster implements Serializable {

    /**
     * Fixed so serialized posters stay readable while the class keeps compatible fields.
     */
    private static final long serialVersionUID = 1L;

    private final long id;
    private final String uri;
    private final String imageUrl;

    public Poster(long id, String uri, String imageUrl) {
        this.id = id;
        this.uri = uri;
        this.imageUrl = imageUrl;
    }

    public long getId() {
        return id;
    }

    public String getUri() {
        return uri;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
