package com.belnevia.wisedu.bean.launcher;

import android.content.Context;

import com.belnevia.wisedu.bean.Visitor_;

import unnamed.anh;
import unnamed.asj;

public final class LauncherHandler_
        extends LauncherHandler
{
    private Context context_;
    private static LauncherHandler_ instance_;

    private LauncherHandler_(final Context context) {
        context_ = context;
    }

    /**
     * A lazily created singleton without synchronisation, so it should be called from one thread.
     * It holds the application context to avoid keeping an activity alive.
     */
    public static LauncherHandler_ getInstance_(final Context context) {
        if (instance_ == null) {
            asj contextaspect = asj.a(null);
            instance_ = new LauncherHandler_(context.getApplicationContext());
            instance_.init_();
            asj.a(contextaspect);
        }
        return instance_;
    }

    private void init_() {
        cacheManager = anh.cj(context_);
        visitor = Visitor_.getInstance_(context_);
    }
}
