package com.belnevia.jslibrary;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * Helpers of the hybrid (JS) library: where an installed hybrid app's index page lives, the one
 * loading dialog, and the MIME type of a downloaded file.
 */
public class Utility {

    private static final String HYBRID_PATH = "Hybird/";
    private static final String INDEX_PAGE = "index.html";
    private static final String FILE_SCHEME = "file://";

    private static ProgressDialog loadingDialog;

    public static void showLoadingDialog(Context context, String message) {
        closeLoadingDialog();
        loadingDialog = ProgressDialog.show(context, null, message);
    }

    public static void closeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /** The type given; else the one the file's extension names; else any type. */
    public static String getMIMEType(File file, String type) {
        if (!TextUtils.isEmpty(type)) {
            return type;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String mime = null;
        if (dot >= 0) {
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
        }
        return mime == null ? "*/*" : mime;
    }

    /**
     * The file URL of a hybrid app's index page: {@code file://<FilePathManager's folder>/<name>/index.html},
     * where name is the path segment after "Hybird/" in the app's open URL. Null for an open URL
     * that names no hybrid app.
     */
    public static String getJsUrlFromopenUrl(Context context, String openUrl) {
        if (openUrl == null) {
            return null;
        }
        int start = openUrl.indexOf(HYBRID_PATH);
        if (start < 0) {
            return null;
        }
        String name = openUrl.substring(start + HYBRID_PATH.length());
        for (char end : new char[] {'/', '?', '#'}) {
            int i = name.indexOf(end);
            if (i >= 0) {
                name = name.substring(0, i);
            }
        }
        if (name.length() == 0) {
            return null;
        }
        return FILE_SCHEME + FilePathManager.getFileJsAppPath(context) + "/" + name + "/" + INDEX_PAGE;
    }

    /** Whether the page of a file URL (or path) is there. */
    public static boolean jsFileExsit(String url) {
        if (url == null) {
            return false;
        }
        String path = url.startsWith(FILE_SCHEME) ? url.substring(FILE_SCHEME.length()) : url;
        return new File(path).isFile();
    }
}
