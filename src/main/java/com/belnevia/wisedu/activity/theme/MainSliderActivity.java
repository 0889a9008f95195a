package com.belnevia.wisedu.activity.theme;

import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import com.belnevia.widget.tab.TabHost;
import com.belnevia.wisedu.application.LauncherApplication;
import com.belnevia.wisedu.bean.Visitor;
import com.belnevia.wisedu.bean.launcher.LauncherHandler;

/**
 * The main screen of theme 2, with a drawer. Smallest version until the main screens land.
 */
public class MainSliderActivity extends FragmentActivity {

    String themeTabText;
    String appTabText;
    String settingTabText;
    String meTabText;
    String messageTabText;
    String homeTabText;
    LauncherApplication application;
    Visitor visitor;
    LauncherHandler launcherHandler;
    String currentTab;
    String uri;
    TabHost slideTabHost;
    DrawerLayout drawerLayout;
    TabHost bottomTabHost;
    TextView versionNameView;

    void afterViews() {
    }

    public void getData() {
    }
}
