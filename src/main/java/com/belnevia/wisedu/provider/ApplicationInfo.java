package com.belnevia.wisedu.provider;

import android.graphics.Bitmap;

/**
 * One launcher item: an app of the user's list, a favourite or the fixed placeholder (appId -1).
 */
public class ApplicationInfo implements java.io.Serializable {

    public long id;
    public long appId;
    public String title;
    public String category;
    public String iconUrl;
    /**
     * Transient, so it is not serialized. After a cache read it is null and must be set again.
     */
    public transient Bitmap iconBitmap;
    public String openUrl;
    public String intallUrl;
    public String downloadUrl;
    public String h5;
    public int runType;
    public int operateType;
    public int osType;
    public int sync;
    public int newVersion;
    public int unReadNum;
}
