package com.belnevia.wisedu.bean.launcher;

import android.net.Uri;

/**
 * Lets the screen that hands a link to LauncherHandler take it first.
 */
public interface LauncherCallback {

    /**
     * True when the link was a "back" link that the screen has followed.
     */
    boolean shouldGoBack(Uri uri);

    /**
     * True when the screen handles the link itself.
     */
    boolean shouldIntercept(Uri uri);
}
