/*
 * Checks that the entry screen sends each saved theme (0, 1, 2) to its own main screen, and that
 * this screen then holds the home fragment.
 */
package com.belnevia.wisedu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.belnevia.wisedu.activity.theme.MainSliderActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ThemeHelper;

@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {

    @Test
    public void theme0() {
        assertEntryOpens(0, MainActivity.class);
    }

    @Test
    public void theme1() {
        assertEntryOpens(1, StyleTabMainActivity.class);
    }

    @Test
    public void theme2() {
        assertEntryOpens(2, MainSliderActivity_.class);
    }

    private void assertEntryOpens(int theme, Class<? extends FragmentActivity> screen) {
        // The theme is saved before the entry is built, because the entry chooses its target while
        // it is being set up.
        ThemeHelper.saveTheme(RuntimeEnvironment.getApplication(), theme);
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());

        FragmentActivity main = Robolectric.buildActivity(screen, next).setup().get();
        // Draining the main looper lets posted fragment transactions commit before the home tag is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(MainScreens.HOME));
    }
}
