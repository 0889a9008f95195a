/*
 * Fragment-activity twin of AbsActivity: the same member injection on creation and the same
 * title-bar wrapping of content, without the image picker or the launcher callbacks.
 */
package com.belnevia.sdk.android;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.belnevia.widget.titlebar.TitleBar;
import com.belnevia.wisedu.application.LauncherApplication;

import unnamed.TitleBarCallback;

/**
 * Base of the app's fragment activities: injects the members and puts the title bar above the
 * content.
 */
public class AbsFragmentActivity extends FragmentActivity implements TitleBarCallback {

    /**
     * Members are injected before super.onCreate so they are ready for subclass code after its
     * super call; the application must be a LauncherApplication.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((LauncherApplication) getApplication()).getInjector().injectMembers(this);
        super.onCreate(savedInstanceState);
    }

    public Application getApplicationZ() {
        return getApplication();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated without a parent, then wrapped under the title bar with null
        // params.
        super.setContentView(TitleBar.wrap(this, getLayoutInflater().inflate(layoutResID, null), null));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(TitleBar.wrap(this, view, null));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(TitleBar.wrap(this, view, params));
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
    }

    @Override
    public void onBackAction() {
        // The title bar's back button acts as the device back key.
        onBackPressed();
    }

    @Override
    public void onGoAction() {
    }
}
