package com.belnevia.scc.api.open.poster;

import java.io.Serializable;

/**
 * A poster of the home screen: its image (a file id), the link it opens and how often it was
 * viewed.
 */
public class OPoster implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String title;
    private long image;
    private String uri;
    private long viewCount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getImage() {
        return image;
    }

    public void setImage(long image) {
        this.image = image;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public long getViewCount() {
        return viewCount;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }
}
