/*
 * Hosts the sliding-menu main screen. The menu's tab host lists the four screens of MainScreens,
 * and each tab change shows that screen in main_content and toggles the menu. Home is shown first,
 * and for a signed-in user the nickname is then loaded asynchronously into the menu. The menu key
 * drives the same toggle.
 */
package com.belnevia.wisedu.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.belnevia.czqgzyjsxy.R;
import com.belnevia.scc.api.open.identity.OUser;
import com.belnevia.sdk.ui.view.advance.sliding.SlidingMenu;
import com.belnevia.widget.tab.TabHost;

import unnamed.AccountHelper;
import unnamed.AsyncCallback;
import unnamed.ErrorHandler;

/**
 * The main screen of theme 0: the screens are entries of a sliding menu, which also shows the
 * user's nickname. The menu key opens and closes the menu.
 */
public class MainActivity extends FragmentActivity implements TabHost.OnTabChangeListener {

    private SlidingMenu slidingMenu;
    private TabHost menuTabHost;
    private TextView nicknameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_sliding);
        slidingMenu = (SlidingMenu) findViewById(R.id.sliding_menu);
        menuTabHost = (TabHost) findViewById(R.id.menu_tabs);
        nicknameView = (TextView) findViewById(R.id.menu_nickname);
        // The listener is set before the tabs exist. The first screen is shown through showScreen,
        // which does not toggle the menu itself.
        menuTabHost.setOnTabChangeListener(this);
        menuTabHost.addTab(MainScreens.HOME, getString(R.string.theme_red_tab_home));
        menuTabHost.addTab(MainScreens.ME, getString(R.string.theme_red_tab_me));
        menuTabHost.addTab(MainScreens.THEME, getString(R.string.theme_red_tab_theme));
        menuTabHost.addTab(MainScreens.SETTING, getString(R.string.theme_red_tab_setting));
        showScreen(MainScreens.HOME);
        // Guests have no account to load, so the nickname is not set here.
        if (!AccountHelper.getInstance(this).isGuest()) {
            getData();
        }
    }

    /**
     * Returns the menu found in onCreate; it is null before onCreate runs.
     */
    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    /**
     * Reloads the signed-in user and shows the nickname in the menu.
     */
    public void getData() {
        AccountHelper.getInstance(this).getAsyncUser(new AsyncCallback<OUser>() {
            @Override
            public void onComplete(OUser user) {
                nicknameView.setText(user.getNickname());
            }

            @Override
            public void onError(Exception exception) {
                // Errors are reported with the application rather than the activity.
                ErrorHandler.handle(getApplication(), exception);
            }
        });
    }

    @Override
    public void onTabChanged(String tag) {
        showScreen(tag);
        // Each tab change flips the menu, so a choice made from the open menu closes it.
        slidingMenu.toggle();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            slidingMenu.toggle();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showScreen(String tag) {
        menuTabHost.setCurrentTab(tag);
        // false means the user centre gets no transparent argument here. An already shown tag is
        // left as it is.
        MainScreens.show(this, tag, false);
    }
}
