/*
 * Records itself in a static field during onCreate, so getInstance returns the running
 * application; before onCreate it returns null.
 */
package com.belnevia.wisedu.application;

public final class LauncherApplication_
    extends LauncherApplication
{
    private static LauncherApplication instance_;

    public static LauncherApplication getInstance() {
        return instance_;
    }

    @Override
    public void onCreate() {
        instance_ = this;
        super.onCreate();
    }
}
