package com.belnevia.wisedu.application;

import android.content.Context;

import com.belnevia.wisedu.bean.Visitor;
import com.belnevia.wisedu.bean.Visitor_;
import com.google.inject.AbstractModule;
import com.google.inject.Provider;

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
        bind(Visitor.class).toProvider(new Provider<Visitor>() {
            @Override
            public Visitor get() {
                return Visitor_.getInstance_(application);
            }
        });
    }
}
