/*
 * Extends UriActivity so that its launcherHandler and uri fields are set before the parent's
 * onCreate runs, and supplies a Builder that starts it with a "uri" extra. During onCreate its own
 * ActivityInjector is installed as the current notifier, and the previous one is put back
 * afterwards. Each setContentView overload then reports the new view to that injector. setIntent
 * reads the extra again, so a replacement intent updates uri.
 */
package com.belnevia.wisedu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.belnevia.wisedu.bean.launcher.LauncherHandler_;

import unnamed.ActivityIntentBuilder;
import unnamed.ViewFinder;
import unnamed.ActivityInjector;

public final class UriActivity_ extends UriActivity
    implements ViewFinder {

    private final ActivityInjector bindHelper = new ActivityInjector();

    // onCreate
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The injector returned here is the one being replaced; it is restored after
        // super.onCreate, so the swap covers only this activity's setup.
        ActivityInjector injector = ActivityInjector.replaceNotifier(bindHelper);
        initState(savedInstanceState);
        super.onCreate(savedInstanceState);
        ActivityInjector.replaceNotifier(injector);
    }

    // initState
    private void initState(Bundle bundle) {
        launcherHandler = LauncherHandler_.getInstance_(this);
        loadUriFromIntent();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        bindHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        bindHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindHelper.notifyViewChanged(this);
    }

    public static Builder createBuilder(Context context) {
        return new Builder(context);
    }

    private void loadUriFromIntent() {
        Bundle bundle_ = getIntent().getExtras();
        if (bundle_!= null) {
            if (bundle_.containsKey("uri")) {
                // An intent with no extras, or with no "uri" key, leaves uri as it was rather than
                // setting it to null.
                uri = bundle_.getString("uri");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadUriFromIntent();
    }

    public static class Builder extends ActivityIntentBuilder<Builder> {

        private Fragment fragment_;

        public Builder(Context context) {
            super(context, UriActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // When a fragment is held, the request goes through it so the result is delivered to
            // that fragment; otherwise the builder's own start is used.
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }


        public Builder setUri(String uri) {
            return super.put("uri", uri);
        }
    }

}
