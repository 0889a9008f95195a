package com.belnevia.wisedu.application;

import android.app.Application;

import com.google.inject.Guice;
import com.google.inject.Injector;

/**
 * The launcher's application: creates the injector that activities and fragments inject from.
 */
public class LauncherApplication extends Application {

    private Injector injector;

    public Injector getInjector() {
        if (injector == null) {
            injector = Guice.createInjector(new LauncherModule(this));
        }
        return injector;
    }
}
