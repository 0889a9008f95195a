package com.belnevia.wisedu.application;

import android.content.Context;

import com.google.inject.AbstractModule;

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
    }
}
