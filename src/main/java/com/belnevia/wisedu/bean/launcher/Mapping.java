package com.belnevia.wisedu.bean.launcher;

/**
 * One item of assets/launcher_config.xml: the route key of a scc link and what it opens.
 */
public class Mapping {

    private String key;
    private String className;
    private String label;
    /**
     * False unless set, so a mapping that does not set it opens for guests too.
     */
    private boolean auth;
    private String pushAttrKey;
    /**
     * Decides how className is read: as an activity name when false, and as a server path when
     * true.
     */
    private boolean cloud;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /** The activity to open; for a cloud app, its path on the cloud server. */
    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** Whether a guest must sign in first. */
    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public void setPushAttrKey(String pushAttrKey) {
        this.pushAttrKey = pushAttrKey;
    }

    public boolean isCloud() {
        return cloud;
    }

    public void setCloud(boolean cloud) {
        this.cloud = cloud;
    }
}
