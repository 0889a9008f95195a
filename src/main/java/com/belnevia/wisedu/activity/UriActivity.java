package com.belnevia.wisedu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.belnevia.wisedu.bean.launcher.LauncherHandler;

/**
 * Opens a link handed to the app, the "uri" extra or else the intent's data, through
 * LauncherHandler, and finishes.
 */
public class UriActivity extends Activity {

    LauncherHandler launcherHandler;
    String uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty or null uri falls back to the intent's data. With neither, start() receives uri
        // as it was.
        if (TextUtils.isEmpty(uri) && getIntent().getData() != null) {
            uri = getIntent().getData().toString();
        }
        launcherHandler.start(this, uri);
        // Finishing leaves no screen of this activity behind the launched one.
        finish();
    }
}
