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

    /** 1 back, 2 sign-in, 3 scan, else 0. */
    public static int match(Uri uri) {
        // A link with no path has a null key, matches nothing and gives 0.
        String key = getRouteKey(uri);
        if ("back".equals(key)) {
            return 1;
        } else if ("login".equals(key)) {
            return 2;
        } else if ("scan".equals(key)) {
            return 3;
        }
        return 0;
    }

    public static String getRouteKey(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.isEmpty() ? null : segments.get(0).toLowerCase().trim();
    }

    /** {@code scc://launcher/<biz>/<appId>}, which opens the app's detail. */
    public static String getBizUri(String biz, long appId) {
        return new Uri.Builder().scheme(SCHEME).authority(AUTHORITY)
                .appendPath(biz).appendPath(String.valueOf(appId)).build().toString();
    }
}
