package com.belnevia.scc.api.internal.application;

import com.belnevia.scc.api.internal.standard.TOSType;

import java.io.Serializable;

/**
 * The app-store record of one application. The icon is a file id on the file server; the open
 * URL is what the launcher opens, the H5 address its web version. Detail and stat are filled
 * when the query asked for them.
 */
public class TApplication implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private long icon;
    private String installUrl;
    /**
     * For a hybrid app this holds "Hybird/<name>", which Utility turns into the local index page
     * path.
     */
    private String openUrl;
    private String h5;
    private TAppRunType runType;
    private TOSType osType;
    private TAppListType listType;
    private TAppCategory category;
    /**
     * null unless the query's options asked for stat.
     */
    private TAppStat statInfo;
    /**
     * null unless the query's options asked for detail.
     */
    private TAppDetail detailInfo;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getIcon() {
        return icon;
    }

    public String getInstallUrl() {
        return installUrl;
    }

    public void setInstallUrl(String installUrl) {
        this.installUrl = installUrl;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public String getH5() {
        return h5;
    }

    public TAppRunType getRunType() {
        return runType;
    }

    public TOSType getOsType() {
        return osType;
    }

    public TAppListType getListType() {
        return listType;
    }

    public TAppCategory getCategory() {
        return category;
    }

    public void setCategory(TAppCategory category) {
        this.category = category;
    }

    public TAppStat getStatInfo() {
        return statInfo;
    }

    public void setStatInfo(TAppStat statInfo) {
        this.statInfo = statInfo;
    }

    public TAppDetail getDetailInfo() {
        return detailInfo;
    }
}
