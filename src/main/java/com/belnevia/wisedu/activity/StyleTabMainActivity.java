package com.belnevia.wisedu.activity;

import android.support.v4.app.FragmentActivity;

/**
 * The main screen of theme 1, with tabs. Smallest version until the main screens land.
 */
public class StyleTabMainActivity extends FragmentActivity {

    public void getData() {
    }
}
