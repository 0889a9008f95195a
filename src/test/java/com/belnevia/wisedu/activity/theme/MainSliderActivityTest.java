/*
 * Checks that MainSliderActivity_ keeps the chosen tab when recreated: after the THEME tab is
 * tapped and the activity recreated, currentTab must still be THEME and a fragment with that tag
 * must exist.
 */
package com.belnevia.wisedu.activity.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belnevia.czqgzyjsxy.R;
import com.belnevia.wisedu.activity.MainScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainSliderActivityTest {

    @Test
    public void keepsTheCurrentTabAcrossRecreation() {
        ActivityController<MainSliderActivity_> controller =
                Robolectric.buildActivity(MainSliderActivity_.class).setup();
        controller.get().findViewById(R.id.navigation_slide).findViewWithTag(MainScreens.THEME).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // recreate() goes through saving and restoring instance state, so the tab has to come back
        // from the saved bundle.
        MainSliderActivity_ activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainScreens.THEME, activity.currentTab);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(MainScreens.THEME));
    }
}
