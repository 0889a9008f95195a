package com.belnevia.wisedu.bean.launcher;

import android.net.Uri;

import java.util.List;

/**
 * Classifies the app's own scc links, {@code scc://launcher/<route key>/...}, by their route key:
 * the first path segment.
 */
public class UriMatch {

    public static final String SCHEME = "scc";
    public static final String AUTHORITY = "launcher";

    private static final int NONE = 0;
    private static final int BACK = 1;
    private static final int LOGIN = 2;
    private static final int SCAN = 3;

    /**
     * 1 back, 2 sign-in, 3 scan, else 0.
     */
    public static int match(Uri uri) {
        String key = getRouteKey(uri);
        if ("back".equals(key)) {
            return BACK;
        } else if ("login".equals(key)) {
            return LOGIN;
        } else if ("scan".equals(key)) {
            return SCAN;
        }
        return NONE;
    }

    /**
     * The first path segment in lower case, or null when the link has none.
     */
    public static String getRouteKey(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments == null || segments.isEmpty()) {
            return null;
        }
        return segments.get(0).toLowerCase().trim();
    }

    /**
     * The scc link of a business object, {@code scc://launcher/<biz>/<appId>}; a route key that the
     * config does not name, so LauncherHandler opens the app's detail with the id given.
     */
    public static String getBizUri(String biz, long appId) {
        return new Uri.Builder().scheme(SCHEME).authority(AUTHORITY)
                .appendPath(biz).appendPath(String.valueOf(appId)).build().toString();
    }
}
