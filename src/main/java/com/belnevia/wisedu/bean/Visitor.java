package com.belnevia.wisedu.bean;

import android.content.Context;
import android.text.TextUtils;

import com.belnevia.scc.android.sdk.client.Session;
import com.belnevia.widget.poster.Poster;
import com.belnevia.wisedu.activity.v5.cache.CacheManager;
import com.belnevia.wisedu.provider.ApplicationInfo;

import java.util.ArrayList;

import unnamed.ShareController;

/**
 * The person using the app: signed in, or a guest when the session holds no token.
 */
public class Visitor {

    protected Context context;
    protected Session session;
    protected CacheManager cacheManager;

    public boolean isGuest() {
        return TextUtils.isEmpty(session.getToken());
    }

    public void saveLocalPoster(ArrayList<Poster> posters) {
        cacheManager.put(context, CacheManager.Cache.POSTERS, posters);
    }

    public void saveLocalApps(ArrayList<ApplicationInfo> apps) {
        cacheManager.put(context, CacheManager.Cache.APPS, apps);
    }

    /**
     * Offers a page in the share sheet: the title as subject, the body and the link as text. A
     * text share carries no icon.
     */
    public void share(ShareController share, String title, String body, String iconUrl, String url) {
        share.share(title, body + "\n" + url);
    }
}
