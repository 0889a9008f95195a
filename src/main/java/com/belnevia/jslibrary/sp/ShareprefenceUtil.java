package com.belnevia.jslibrary.sp;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The hybrid library's saved settings: the server's login cookies, which the hybrid page sends.
 */
public class ShareprefenceUtil {

    /**
     * Preferences file name. Changing it loses the cookies saved so far.
     */
    private static final String PREFS_NAME = "jslibrary";
    private static final String SERVER_LOGIN_COOKIES = "server_login_cookies";

    /** Saves the cookies, each as "name=value;domain=...;path=...;", in place of the saved ones. */
    public static void setServerLoginCookies(Context context, String[] cookies) {
        // The HashSet drops duplicate strings and their order. An empty array saves an empty set,
        // which clears the cookies. apply() writes to disk in the background, but reads in this
        // process see the new set at once.
        preferences(context).edit()
                .putStringSet(SERVER_LOGIN_COOKIES, new HashSet<String>(Arrays.asList(cookies)))
                .apply();
    }

    public static String[] getServerLoginCookies(Context context) {
        // With nothing saved, an empty array comes back, never null.
        Set<String> cookies = preferences(context).getStringSet(SERVER_LOGIN_COOKIES, Collections.<String>emptySet());
        return cookies.toArray(new String[cookies.size()]);
    }

    private static SharedPreferences preferences(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
