/*
 * Extends WebBroswerActivity so that its visitor, launcherHandler, url and signature fields are
 * set before the parent's onCreate. It then sets the layout, and bindViews looks up the web view
 * in it before calling startLoading. Share parsing moves to a background task, and the share
 * button update is posted back to the main thread. The Builder starts the activity with "webUrl"
 * and "signature" extras, which setIntent reads again.
 */
package com.belnevia.wisedu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belnevia.czqgzyjsxy.R;
import com.belnevia.widget.views.ProgressWebView;
import com.belnevia.wisedu.bean.Visitor_;
import com.belnevia.wisedu.bean.launcher.LauncherHandler_;

import unnamed.BackgroundExecutor;
import unnamed.ActivityIntentBuilder;
import unnamed.ViewFinder;
import unnamed.ActivityViewCallback;
import unnamed.ActivityInjector;

public final class WebBroswerActivity_ extends WebBroswerActivity
    implements ViewFinder, ActivityViewCallback {

    private final ActivityInjector bindHelper = new ActivityInjector();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    // onCreate
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initState, including registerListener, runs while bindHelper is the installed notifier;
        // the previous notifier is restored before setContentView.
        ActivityInjector injector = ActivityInjector.replaceNotifier(bindHelper);
        initState(savedInstanceState);
        super.onCreate(savedInstanceState);
        ActivityInjector.replaceNotifier(injector);
        // The layout is set only after the parent's onCreate, where share is created; each
        // setContentView overload reports to bindHelper.
        setContentView(R.layout.activity_web_broswer);
    }

    // initState
    private void initState(Bundle bundle) {
        ActivityInjector.registerListener(this);
        visitor = Visitor_.getInstance_(this);
        launcherHandler = LauncherHandler_.getInstance_(this);
        loadUrlFromIntent();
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below ECLAIR, the back key calls onBackPressed on its first press, and the event still
        // goes on to the parent's onKeyDown.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR)&&
            (keyCode == KeyEvent.KEYCODE_BACK) &&
            (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void bindViews(ViewFinder provider) {
        // ProgressWebView webview
        webview = (ProgressWebView) provider.findViewById(com.belnevia.jslibrary.R.id.webview);
        // Loading starts only once the web view is found, since startLoading configures it.
        startLoading();
    }

    private void loadUrlFromIntent() {
        Bundle bundle_ = getIntent().getExtras();
        if (bundle_!= null) {
            if (bundle_.containsKey("webUrl")) {
                // Missing extras leave url and signature as they were; the parent's onCreate can
                // still replace url with intent data.
                url = bundle_.getString("webUrl");
            }
            if (bundle_.containsKey("signature")) {
                signature = bundle_.getString("signature");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadUrlFromIntent();
    }

    @Override
    public void showShareButton() {
        // Posting to the main looper lets the background updateShareBean change the title bar mode
        // from the UI thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                WebBroswerActivity_.super.showShareButton();
            }
        });
    }

    @Override
    public void updateShareBean(final String url) {
        BackgroundExecutor.submit(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // The parent parses the share data and calls showShareButton, which this class
                    // reposts to the main thread; any throwable is handed to the default uncaught
                    // exception handler instead of being lost in the executor.
                    WebBroswerActivity_.super.updateShareBean(url);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),e);
                }
            }
        });
    }

    public static class Builder extends ActivityIntentBuilder<Builder> {

        private Fragment fragment_;

        public Builder(Context context) {
            super(context, WebBroswerActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }


        /**
         * These keys match the ones read in loadUrlFromIntent.
         */
        public Builder setWebUrl(String webUrl) {
            return super.put("webUrl", webUrl);
        }

        public Builder setSignature(String signature) {
            return super.put("signature", signature);
        }
    }

}
