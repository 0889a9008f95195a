/*
 * Hosts a fragment created from a class name in fragment_container, under the title field. Both
 * fields come from intent extras, and afterViews runs once the layout is set.
 */
package com.belnevia.wisedu.activity.theme;

import android.support.v4.app.Fragment;

import com.belnevia.czqgzyjsxy.R;
import com.belnevia.sdk.android.AbsFragmentActivity;
import com.belnevia.widget.titlebar.TitleBar;

/**
 * Shows the fragment named by its class name under the given title.
 */
public class FragmentInstaniateActivity extends AbsFragmentActivity {

    String fragmentClassName;
    String title;

    void afterViews() {
        // instantiate uses the no-argument constructor, and the fragment gets no arguments.
        Fragment fragment = Fragment.instantiate(this, fragmentClassName);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setMode(3);
        titleBar.setTitleName(title);
    }
}
