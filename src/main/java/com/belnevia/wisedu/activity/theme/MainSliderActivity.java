/*
 * Runs the drawer main screen with two tab hosts for one set of screens: the drawer lists four,
 * and the bottom bar lists home and me. showTab keeps both hosts on the same tag and shows its
 * screen over the wallpaper. afterViews fills the tabs and the version name, shows currentTab or
 * home, opens any uri, and for a signed-in user loads the nickname. The user centre also updates
 * the nickname through onNicknameChanged. The fields are expected to be set before afterViews
 * runs.
 */
package com.belnevia.wisedu.activity.theme;

import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.belnevia.czqgzyjsxy.R;
import com.belnevia.scc.api.open.identity.OUser;
import com.belnevia.widget.tab.TabHost;
import com.belnevia.wisedu.activity.MainScreens;
import com.belnevia.wisedu.application.LauncherApplication;
import com.belnevia.wisedu.bean.Visitor;
import com.belnevia.wisedu.bean.launcher.LauncherHandler;

import unnamed.AccountHelper;
import unnamed.AsyncCallback;
import unnamed.ErrorHandler;
import unnamed.UserCenterFragment;

/**
 * The main screen of theme 2: a drawer with the screens, the user's nickname and the version, and
 * the home and "me" screens along the bottom. The menu key opens and closes the drawer.
 */
public class MainSliderActivity extends FragmentActivity
        implements TabHost.OnTabChangeListener, UserCenterFragment.OnNicknameChangedListener {

    String themeTabText;
    String appTabText;
    String settingTabText;
    String meTabText;
    String messageTabText;
    String homeTabText;
    LauncherApplication application;
    Visitor visitor;
    LauncherHandler launcherHandler;
    /**
     * Tag of the screen last shown. afterViews shows it again when it is set, and home otherwise.
     */
    String currentTab;
    /**
     * A link to open after setup; null means none.
     */
    String uri;
    TabHost slideTabHost;
    DrawerLayout drawerLayout;
    TabHost bottomTabHost;
    TextView versionNameView;

    void afterViews() {
        slideTabHost.setOnTabChangeListener(this);
        slideTabHost.addTab(MainScreens.HOME, homeTabText);
        slideTabHost.addTab(MainScreens.ME, meTabText);
        slideTabHost.addTab(MainScreens.THEME, themeTabText);
        slideTabHost.addTab(MainScreens.SETTING, settingTabText);
        bottomTabHost.setOnTabChangeListener(this);
        bottomTabHost.addTab(MainScreens.HOME, homeTabText);
        bottomTabHost.addTab(MainScreens.ME, meTabText);
        try {
            // The app's own package is always found, so NameNotFoundException is rethrown
            // unchecked as a broken state.
            versionNameView.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        showTab(currentTab == null ? MainScreens.HOME : currentTab);
        if (uri != null) {
            // Opened only after the first screen is shown.
            launcherHandler.start(this, uri);
        }
        // Guests have no user to load.
        if (!visitor.isGuest()) {
            getData();
        }
    }

    /**
     * Reloads the signed-in user and shows the nickname in the drawer.
     */
    public void getData() {
        AccountHelper.getInstance(this).getAsyncUser(new AsyncCallback<OUser>() {
            @Override
            public void onComplete(OUser user) {
                // Goes through onNicknameChanged, so the drawer label is set in the same place the
                // user centre uses.
                onNicknameChanged(user.getNickname());
            }

            @Override
            public void onError(Exception exception) {
                ErrorHandler.handle(application, exception);
            }
        });
    }

    /**
     * Looks the label up on each call instead of keeping it in a field.
     */
    @Override
    public void onNicknameChanged(String nickname) {
        ((TextView) findViewById(R.id.slider_nickname)).setText(nickname);
    }

    @Override
    public void onTabChanged(String tag) {
        showTab(tag);
        // A change from either host shows the screen and closes the drawer, even if it was not
        // open.
        drawerLayout.closeDrawer(Gravity.START);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu key flips the drawer: it closes when open and opens otherwise.
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            } else {
                drawerLayout.openDrawer(Gravity.START);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showTab(String tag) {
        // Saved first, since a change from either host passes here.
        currentTab = tag;
        slideTabHost.setCurrentTab(tag);
        // Both hosts are set to the tag so they agree, though the bottom host lists only home and
        // me.
        bottomTabHost.setCurrentTab(tag);
        // true gives the user centre the transparent argument, so it shows over the wallpaper.
        MainScreens.show(this, tag, true);
    }
}
