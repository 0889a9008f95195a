package com.belnevia.wisedu.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.belnevia.czqgzyjsxy.R;
import com.belnevia.widget.tab.TabHost;

/**
 * The main screen of theme 1: the screens are tabs along the bottom.
 */
public class StyleTabMainActivity extends FragmentActivity implements TabHost.OnTabChangeListener {

    private TabHost tabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        tabHost = (TabHost) findViewById(R.id.main_tabs);
        tabHost.setOnTabChangeListener(this);
        tabHost.addTab(MainScreens.HOME, getString(R.string.theme_red_tab_home));
        tabHost.addTab(MainScreens.ME, getString(R.string.theme_red_tab_me));
        tabHost.addTab(MainScreens.THEME, getString(R.string.theme_red_tab_theme));
        tabHost.addTab(MainScreens.SETTING, getString(R.string.theme_red_tab_setting));
        // Going through onTabChanged both selects the home tab and shows its screen.
        onTabChanged(MainScreens.HOME);
    }

    /**
     * The user shows only in the "me" tab, which loads the user itself: nothing else to reload.
     */
    public void getData() {
    }

    @Override
    public void onTabChanged(String tag) {
        // The tab is selected here too, so a call from onCreate marks it as it would a tap.
        tabHost.setCurrentTab(tag);
        MainScreens.show(this, tag, false);
    }
}
