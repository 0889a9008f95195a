/*
 * Holds a web page's share data: an enabled flag and four strings for the title, body, icon URL
 * and link, each with a getter and setter. A new instance has every string null, and toString
 * prints all five values.
 */
package com.belnevia.wisedu.bean;

/**
 * What a web page offers for sharing, read from its share meta tags. Not enabled when the page
 * has none.
 */
public class WebShareBean {

    /**
     * Defaults to false, so a bean that nobody filled reports no sharing.
     */
    private boolean enabled;
    private String shareTitle;
    private String shareBody;
    private String shareIconUrl;
    private String shareUrl;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareBody() {
        return shareBody;
    }

    public void setShareBody(String shareBody) {
        this.shareBody = shareBody;
    }

    public String getShareIconUrl() {
        return shareIconUrl;
    }

    public void setShareIconUrl(String shareIconUrl) {
        this.shareIconUrl = shareIconUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    @Override
    public String toString() {
        // Null strings print as the word null.
        return "WebShareBean{enabled=" + enabled + ", shareTitle=" + shareTitle + ", shareBody=" + shareBody
                + ", shareIconUrl=" + shareIconUrl + ", shareUrl=" + shareUrl + "}";
    }
}
