/*
 * Guice module that LauncherApplication's injector is built from. It binds the application as both
 * Context and LauncherApplication, routes Visitor to the single Visitor_ instance, and maps the
 * campus service interfaces to their stub classes. It also marks both sessions, CampusServer,
 * AsyncHttpClient and AppStatus as singletons.
 */
package com.belnevia.wisedu.application;

import android.content.Context;

import com.belnevia.wisedu.activity.app.AppStatus;
import com.belnevia.wisedu.bean.Visitor;
import com.belnevia.wisedu.bean.Visitor_;
import com.google.inject.AbstractModule;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.loopj.android.http.AsyncHttpClient;
import com.belnevia.scc.android.sdk.client.Session;
import com.belnevia.scc.api.open.application.OApplicationService;
import com.belnevia.scc.api.open.identity.OIdentityService;
import com.belnevia.scc.api.open.poster.OPosterService;
import com.belnevia.scc.stub.ApplicationServiceStub;
import com.belnevia.scc.stub.CampusServer;
import com.belnevia.scc.stub.IdentityServiceStub;
import com.belnevia.scc.stub.PosterServiceStub;
import com.belnevia.wisedu.track.StatApp;

import unnamed.ImageLoader;

/**
 * Binds every type that the app's classes inject.
 */
public class LauncherModule extends AbstractModule {

    private final LauncherApplication application;

    public LauncherModule(LauncherApplication application) {
        this.application = application;
    }

    @Override
    protected void configure() {
        bind(Context.class).toInstance(application);
        bind(LauncherApplication.class).toInstance(application);
        // Supplied lazily through a provider, because Visitor_.getInstance_ calls the
        // application's getInjector, and that field is only assigned after configure has finished.
        bind(Visitor.class).toProvider(new Provider<Visitor>() {
            @Override
            public Visitor get() {
                return Visitor_.getInstance_(application);
            }
        });

        // Sessions, the campus server's services (answered by the stand-in in stubs/), images
        // and HTTP.
        bind(Session.class).in(Singleton.class);
        bind(com.belnevia.msc.core.Session.class).in(Singleton.class);
        bind(CampusServer.class).in(Singleton.class);
        bind(OApplicationService.Iface.class).to(ApplicationServiceStub.class);
        bind(OApplicationService.AsyncIface.class).to(ApplicationServiceStub.class);
        bind(OPosterService.AsyncIface.class).to(PosterServiceStub.class);
        bind(OIdentityService.Iface.class).to(IdentityServiceStub.class);
        bind(OIdentityService.AsyncIface.class).to(IdentityServiceStub.class);
        // Bound to the one instance that ImageLoader.getInstance returns when the module is
        // configured.
        bind(ImageLoader.class).toInstance(ImageLoader.getInstance());
        bind(AsyncHttpClient.class).in(Singleton.class);

        // App detail: install statuses (one for the app) and usage events.
        bind(AppStatus.class).in(Singleton.class);
        // Unscoped, so each injection of StatApp gets a new instance with its own injected
        // service.
        bind(StatApp.class);
    }
}
