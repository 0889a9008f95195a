package com.belnevia.jslibrary;

import android.content.Context;

import java.io.File;

/**
 * Where the hybrid (JS) library keeps its files: the installed hybrid apps and the downloads.
 */
public class FilePathManager {

    /**
     * Folder name under getFilesDir(). Utility builds each hybrid app's index page path inside it,
     * so renaming it changes where installed pages are looked for.
     */
    private static final String JS_APP_FOLDER = "jsapp";

    /** The library's folder under the app's files folder. */
    public static String getFileJsAppPath(Context context) {
        // If getFilesDir() is ".../files", this gives ".../files/jsapp". There is no trailing
        // separator, so callers add "/" themselves.
        return new File(context.getFilesDir(), JS_APP_FOLDER).getAbsolutePath();
    }
}
