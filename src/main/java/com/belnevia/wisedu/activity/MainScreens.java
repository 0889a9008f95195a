package com.belnevia.wisedu.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.belnevia.czqgzyjsxy.R;

import unnamed.HomeFragmentBinder;
import unnamed.SettingFragment;
import unnamed.ThemeSettingFragmentBinder;
import unnamed.UserCenterFragment;

/**
 * The screens that every main screen offers, by tag, shown in the main screen's main_content.
 */
public final class MainScreens {

    public static final String HOME = "home";
    public static final String ME = "me";
    public static final String THEME = "theme";
    public static final String SETTING = "setting";

    private MainScreens() {
    }

    /**
     * Shows the screen of the tag unless it is already shown.
     *
     * @param transparent the user centre is drawn over the host's wallpaper
     */
    public static void show(FragmentActivity activity, String tag, boolean transparent) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Showing the screen already shown keeps its fragment and state. transparent is then
        // ignored.
        if (fragmentManager.findFragmentByTag(tag) == null) {
            // replace drops the previous screen's fragment, so only one screen is in main_content.
            // The tag lets the check above find it next time.
            fragmentManager.beginTransaction()
                    .replace(R.id.main_content, create(tag, transparent), tag)
                    .commit();
        }
    }

    /**
     * Any unknown tag, null included, gives the settings screen.
     */
    private static Fragment create(String tag, boolean transparent) {
        if (HOME.equals(tag)) {
            return new HomeFragmentBinder();
        } else if (ME.equals(tag)) {
            UserCenterFragment fragment = new UserCenterFragment();
            if (transparent) {
                // Only the transparent case sets arguments; otherwise the fragment has none.
                Bundle args = new Bundle();
                args.putString("theme", "transparent");
                fragment.setArguments(args);
            }
            return fragment;
        } else if (THEME.equals(tag)) {
            return new ThemeSettingFragmentBinder();
        } else {
            return new SettingFragment();
        }
    }
}
