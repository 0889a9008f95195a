/*
 * Builds a LauncherHandler through constructor injection. The injector supplies the visitor and
 * identity service, and HomeCacheManager supplies the cache manager for the given context. The
 * superclass constructor has already parsed the config by the time these fields are set.
 */
package com.belnevia.wisedu.bean.launcher;

import android.content.Context;

import com.belnevia.scc.api.open.identity.OIdentityService;
import com.google.inject.Inject;
import com.belnevia.wisedu.bean.Visitor;

import unnamed.HomeCacheManager;

public class LauncherHandlerInject extends LauncherHandler {

    @Inject
    public LauncherHandlerInject(Context context, Visitor visitor, OIdentityService.AsyncIface identityService) {
        this.visitor = visitor;
        this.identityService = identityService;
        cacheManager = HomeCacheManager.getInstance(context);
    }
}
