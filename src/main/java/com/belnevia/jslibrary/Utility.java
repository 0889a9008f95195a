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

    /**
     * Marker before a hybrid app's name in an open URL. It is matched literally, spelling and case
     * included.
     */
    private static final String HYBRID_PATH = "Hybird/";
    /**
     * Prefix that getJsUrlFromopenUrl adds and jsFileExsit strips. The two must stay in step.
     */
    private static final String FILE_SCHEME = "file://";

    /**
     * Only one loading dialog exists at a time. The field keeps it, and the context that showed
     * it, until closeLoadingDialog.
     */
    private static ProgressDialog loadingDialog;

    /**
     * Replaces any dialog still showing. ProgressDialog.show needs a context that can host a
     * window, such as an activity.
     */
    public static void showLoadingDialog(Context context, String message) {
        // Closing first keeps the old dialog from staying on screen with nothing left to dismiss
        // it.
        closeLoadingDialog();
        loadingDialog = ProgressDialog.show(context, null, message);
    }

    /**
     * Does nothing when no dialog is showing, so calling it twice is harmless.
     */
    public static void closeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /** The type given; else the one the file's extension names; else any type. */
    public static String getMIMEType(File file, String type) {
        // A non-empty type given by the caller wins, even over the file's extension.
        if (!TextUtils.isEmpty(type)) {
            return type;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String mime = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
        // Unknown extensions fall back to the wildcard type.
        return mime == null ? "*/*" : mime;
    }

    /**
     * {@code file://<FilePathManager's folder>/<name>/index.html}, where name is the path segment
     * after "Hybird/" in the app's open URL; null for an open URL that names no hybrid app.
     */
    public static String getJsUrlFromopenUrl(Context context, String openUrl) {
        // A null open URL is handled like one without the marker.
        int start = openUrl == null ? -1 : openUrl.indexOf(HYBRID_PATH);
        if (start < 0) {
            return null;
        }
        // Only the first segment after the marker is kept: ".../Hybird/news/list?x=1" gives
        // "news". A URL that ends right after the marker gives "" and so null.
        String name = openUrl.substring(start + HYBRID_PATH.length()).split("[/?#]", 2)[0];
        return name.length() == 0 ? null
                : FILE_SCHEME + FilePathManager.getFileJsAppPath(context) + "/" + name + "/index.html";
    }

    /** Whether the page of a file URL (or path) is there. */
    public static boolean jsFileExsit(String url) {
        return url != null && new File(url.startsWith(FILE_SCHEME) ? url.substring(FILE_SCHEME.length()) : url).isFile();
    }
}
