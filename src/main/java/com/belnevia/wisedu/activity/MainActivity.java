package com.belnevia.wisedu.activity;

import android.support.v4.app.FragmentActivity;

import com.belnevia.sdk.ui.view.advance.sliding.SlidingMenu;

/**
 * The main screen of theme 0, with a sliding menu. Smallest version until the main screens land.
 */
public class MainActivity extends FragmentActivity {

    private SlidingMenu slidingMenu;

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public void getData() {
    }
}
