/*
 * Keeps one shared LauncherHandler bound to the application context, created on the first
 * getInstance_ call and returned unchanged after that. While constructing and wiring it, the
 * ActivityInjector notifier is replaced with null and then restored. Wiring takes the cache
 * manager from HomeCacheManager, the visitor from Visitor_, and the identity service from the
 * application's injector, which needs the application context to be a LauncherApplication.
 */
package com.belnevia.wisedu.bean.launcher;

import android.content.Context;

import com.belnevia.scc.api.open.identity.OIdentityService;
import com.belnevia.wisedu.application.LauncherApplication;
import com.belnevia.wisedu.bean.Visitor_;

import unnamed.ActivityInjector;
import unnamed.HomeCacheManager;

public final class LauncherHandler_
        extends LauncherHandler
{
    private Context context_;
    private static LauncherHandler_ instance_;

    private LauncherHandler_(final Context context) {
        context_ = context;
    }

    public static LauncherHandler_ getInstance_(final Context context) {
        if (instance_ == null) {
            ActivityInjector previousInjector = ActivityInjector.replaceNotifier(null);
            instance_ = new LauncherHandler_(context.getApplicationContext());
            instance_.init_();
            ActivityInjector.replaceNotifier(previousInjector);
        }
        return instance_;
    }

    private void init_() {
        cacheManager = HomeCacheManager.getInstance(context_);
        visitor = Visitor_.getInstance_(context_);
        identityService = ((LauncherApplication) context_).getInjector().getInstance(OIdentityService.AsyncIface.class);
    }
}
