/*
 * Starts the main activity that matches the saved theme number, then finishes so the entry screen
 * is not left on the back stack.
 */
package com.belnevia.wisedu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belnevia.wisedu.activity.theme.MainSliderActivity_;

import unnamed.ThemeHelper;

/**
 * The app's entry: opens the main screen of the saved theme.
 */
public class EntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> mainScreen;
        // Theme 1 is the bottom-tab screen and 2 the drawer screen, started through its subclass.
        // Any other value, 0 included, gives the sliding menu.
        switch (ThemeHelper.getTheme(this)) {
            case 1:
                mainScreen = StyleTabMainActivity.class;
                break;
            case 2:
                mainScreen = MainSliderActivity_.class;
                break;
            default:
                mainScreen = MainActivity.class;
                break;
        }
        startActivity(new Intent(this, mainScreen));
        finish();
    }
}
