/*
 * Lazily created singleton Visitor. The first getInstance_ call stores the application context. It
 * then pulls the sessions and services from the application's injector and the cache manager from
 * HomeCacheManager. Later calls return that same instance, whatever context they pass.
 */
package com.belnevia.wisedu.bean;

import android.content.Context;

import com.belnevia.scc.android.sdk.client.Session;
import com.belnevia.scc.api.open.application.OApplicationService;
import com.belnevia.scc.api.open.identity.OIdentityService;
import com.belnevia.wisedu.application.LauncherApplication;

import unnamed.HomeCacheManager;

public final class Visitor_
    extends Visitor
{
    private static Visitor_ instance_;

    private Visitor_(final Context context) {
        this.context = context;
    }

    public static Visitor_ getInstance_(final Context context) {
        if (instance_ == null) {
            // The application context is kept, and init_ casts it to LauncherApplication, so this
            // works only when the app's Application is a LauncherApplication.
            instance_ = new Visitor_(context.getApplicationContext());
            instance_.init_();
        }
        return instance_;
    }

    private void init_() {
        session = ((LauncherApplication) context).getInjector().getInstance(Session.class);
        cloudSession = ((LauncherApplication) context).getInjector().getInstance(com.belnevia.msc.core.Session.class);
        cacheManager = HomeCacheManager.getInstance(context);
        applicationService = ((LauncherApplication) context).getInjector().getInstance(OApplicationService.AsyncIface.class);
        identityService = ((LauncherApplication) context).getInjector().getInstance(OIdentityService.Iface.class);
    }
}
