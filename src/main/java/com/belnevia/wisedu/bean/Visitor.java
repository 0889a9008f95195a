/*
 * The current user's state and actions, built around the SDK Session. An empty token marks a
 * guest. login fills the token and signature, and pickIntent copies them into intents as extras.
 * Posters and app lists are saved and read through the cache manager under the POSTERS and APPS
 * keys. The fields are protected and are assigned in Visitor_.init_ rather than injected here.
 */
package com.belnevia.wisedu.bean;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belnevia.czqgzyjsxy.R;
import com.belnevia.scc.android.sdk.client.Session;
import com.belnevia.scc.api.internal.application.TEventType;
import com.belnevia.scc.api.open.application.OApplicationService;
import com.belnevia.scc.api.open.identity.OIdentityService;
import com.belnevia.scc.api.open.identity.OUserSession;
import com.belnevia.widget.poster.Poster;
import com.belnevia.wisedu.activity.v5.cache.CacheManager;
import com.belnevia.wisedu.provider.ApplicationInfo;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.AsyncCallable;
import unnamed.AsyncExecutor;
import unnamed.ErrorHandler;
import unnamed.ShareController;
import unnamed.ToastUtils;

/**
 * The person using the app: signed in, or a guest when the session holds no token.
 */
public class Visitor {

    /** The settings (system properties) of the account that login signs in. */
    public static final String LOGIN_ACCOUNT = "login.account";
    /**
     * Both settings are read with System.getProperty, so each is null unless something sets the
     * property before login.
     */
    public static final String LOGIN_PASSWORD = "login.password";

    public static final String EXTRA_SIGNATURE = "signature";
    public static final String EXTRA_TOKEN = "token";

    protected Context context;
    protected Session session;
    protected com.belnevia.msc.core.Session cloudSession;
    protected CacheManager cacheManager;
    protected OApplicationService.AsyncIface applicationService;
    protected OIdentityService.Iface identityService;

    public boolean isGuest() {
        // A null token and an empty token both count as a guest.
        return TextUtils.isEmpty(session.getToken());
    }

    public void saveLocalPoster(ArrayList<Poster> posters) {
        cacheManager.put(context, CacheManager.Cache.POSTERS, posters);
    }

    public void saveLocalApps(ArrayList<ApplicationInfo> apps) {
        cacheManager.put(context, CacheManager.Cache.APPS, apps);
    }

    /** A text share: no icon. */
    public void share(ShareController share, String title, String body, String iconUrl, String url) {
        // Example: body Hello and url u produce the shared text Hello, then a newline, then u.
        share.share(title, body + "\n" + url);
    }

    public void hitAppByUrl(String url) {
        // Sent asynchronously with a null callback, so no result is reported back.
        applicationService.addAppEventByUrl(url, TEventType.HIT, null);
    }

    /** True when the visitor is a guest, who is asked to sign in; the link then stops. */
    public boolean checkVisitor(Context context, String uri) {
        if (isGuest()) {
            ToastUtils.show(context, R.string.visitor_login_first);
            return true;
        }
        return false;
    }

    public boolean isBaiduSupport(String routeKey) {
        // Returns false only when the route key equals an entry of unsupported_apps exactly, case
        // included.
        return !Arrays.asList(context.getResources().getStringArray(R.array.unsupported_apps)).contains(routeKey);
    }

    public void pickIntent(Context context, Intent intent) {
        // Uses the session's stored signature; the overload below lets a caller supply a different
        // one.
        pickIntent(context, intent, session.getSignature());
    }

    public void pickIntent(Context context, Intent intent, String sign) {
        intent.putExtra(EXTRA_SIGNATURE, sign);
        intent.putExtra(EXTRA_TOKEN, session.getToken());
    }

    /** Signs in the account that the settings name; the cloud session is the one sign-in opens. */
    public void login(final Context context) {
        AsyncExecutor.execute(new AsyncCallable<OUserSession>() {
            @Override
            public OUserSession call() throws Exception {
                // Runs through AsyncExecutor, and the outcome arrives at onComplete or onError.
                return identityService.login(System.getProperty(LOGIN_ACCOUNT), System.getProperty(LOGIN_PASSWORD));
            }

            @Override
            public void onComplete(OUserSession userSession) {
                // The token goes to both sessions, but the signature only to the SDK session.
                session.setToken(userSession.getToken());
                session.setSignature(userSession.getSignature());
                cloudSession.setToken(userSession.getToken());
            }

            @Override
            public void onError(Exception e) {
                ErrorHandler.handle(context, e);
            }
        });
    }

    /** Null when none were saved; so is getLocalApps. */
    @SuppressWarnings("unchecked")
    public ArrayList<Poster> getLocalPoster() {
        // The cast to ArrayList checks only the list type, not its elements. The file holds
        // whatever saveLocalPoster last wrote.
        return (ArrayList<Poster>) cacheManager.get(context, CacheManager.Cache.POSTERS, ArrayList.class);
    }

    @SuppressWarnings("unchecked")
    public ArrayList<ApplicationInfo> getLocalApps() {
        return (ArrayList<ApplicationInfo>) cacheManager.get(context, CacheManager.Cache.APPS, ArrayList.class);
    }
}
