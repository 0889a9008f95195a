package com.belnevia.wisedu.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.belnevia.czqgzyjsxy.R;
import com.belnevia.wisedu.provider.ApplicationInfo;
import com.google.inject.Guice;
import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppRecordHelper;
import unnamed.IconCache;

/**
 * The launcher's application: creates the injector that activities and fragments inject from.
 */
public class LauncherApplication extends Application {

    private static final String SCAN_ACTION = "com.google.zxing.client.android.SCAN";

    private Injector injector;
    private final List<OnStatusChangedListener> statusListeners = new ArrayList<OnStatusChangedListener>();

    /**
     * Told when a download, a native install or a hybrid (JS) install changes.
     */
    public interface OnStatusChangedListener {

        void onDownloadStatusChanged();

        void onAppInstallStatusChanged();

        void onHyBirdInstallStatusChanged();
    }

    public Injector getInjector() {
        if (injector == null) {
            injector = Guice.createInjector(new LauncherModule(this));
        }
        return injector;
    }

    public void addStatusListener(OnStatusChangedListener listener) {
        statusListeners.add(listener);
    }

    public void removeStatusListener(OnStatusChangedListener listener) {
        statusListeners.remove(listener);
    }

    public void notifyDownloadStatusChanged() {
        for (OnStatusChangedListener listener : new ArrayList<OnStatusChangedListener>(statusListeners)) {
            listener.onDownloadStatusChanged();
        }
    }

    public void notifyAppInstallStatusChanged() {
        for (OnStatusChangedListener listener : new ArrayList<OnStatusChangedListener>(statusListeners)) {
            listener.onAppInstallStatusChanged();
        }
    }

    public void notifyHyBirdInstallStatusChanged() {
        for (OnStatusChangedListener listener : new ArrayList<OnStatusChangedListener>(statusListeners)) {
            listener.onHyBirdInstallStatusChanged();
        }
    }

    /**
     * Opens the scanner app (the ZXing scan intent).
     */
    public static void startScanner(Context context) {
        Intent intent = new Intent(SCAN_ACTION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private AppRecordHelper loader;
    private IconCache iconCache;
    private ApplicationInfo installAppPlaceholder;

    /**
     * Makes the callback the one the home loader binds to and returns the loader.
     */
    public AppRecordHelper setLoaderCallback(AppRecordHelper.PosterLoaderCallback callback) {
        if (loader == null) {
            loader = getInjector().getInstance(AppRecordHelper.class);
        }
        loader.setCallback(callback);
        return loader;
    }

    public IconCache getIconCache() {
        if (iconCache == null) {
            iconCache = new IconCache(this);
        }
        return iconCache;
    }

    /**
     * The fixed "install apps" item (appId -1) shown when the user has no apps.
     */
    public ApplicationInfo getInstallAppPlaceholder() {
        if (installAppPlaceholder == null) {
            installAppPlaceholder = new ApplicationInfo();
            installAppPlaceholder.appId = -1;
            installAppPlaceholder.title = getString(R.string.home_install_app);
            installAppPlaceholder.category = "更多";
            installAppPlaceholder.iconBitmap = getIconCache().getDefaultIcon();
        }
        return installAppPlaceholder;
    }
}
