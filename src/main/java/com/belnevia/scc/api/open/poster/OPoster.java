package com.belnevia.scc.api.open.poster;

import java.io.Serializable;

/**
 * A poster of the home screen: its image (a file id), the link it opens and how often it was
 * viewed.
 */
public class OPoster implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private long image;
    private String uri;
    private long viewCount;

    public long getId() {
        return id;
    }

    public long getImage() {
        return image;
    }

    public String getUri() {
        return uri;
    }

    public long getViewCount() {
        return viewCount;
    }

    /**
     * Sets the local figure only. addPosterView is the call that counts a view on the server.
     */
    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }
}
