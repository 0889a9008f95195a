/*
 * Checks, under Robolectric, the theme chooser that is opened from the main activity's sliding
 * menu. A tap on the theme already in use only shows a toast. A tap on another theme saves it,
 * finishes the activity and restarts through the entry activity, which goes on to that theme's
 * slider screen. Every test first opens the chooser through openChooser, which also checks that
 * the grid holds three themes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.belnevia.czqgzyjsxy.R;
import com.belnevia.wisedu.activity.EntryActivity;
import com.belnevia.wisedu.activity.MainActivity;
import com.belnevia.wisedu.activity.MainScreens;
import com.belnevia.wisedu.activity.theme.MainSliderActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThemeChooserFragmentTest {

  private final Context app = RuntimeEnvironment.getApplication();
  /**
   * JUnit makes a new test instance for each test method, so each test gets its own main activity,
   * already taken through create, start and resume by setup().
   */
  private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

  /** Opens the theme chooser from the menu of theme 0's main screen. */
  private GridView openChooser() {
    // The menu is opened before its THEME tab, found by its tag, is clicked.
    main.getSlidingMenu().toggle();
    main.findViewById(R.id.menu_tabs).findViewWithTag(MainScreens.THEME).performClick();
    // Idling the main looper runs what the click posted to the main thread, so the chooser and its
    // grid exist before they are looked up.
    shadowOf(Looper.getMainLooper()).idle();
    GridView grid = (GridView) main.findViewById(R.id.theme_grid);
    // The tests index the grid by theme: tapping child 2 stores theme 2.
    assertEquals(3, grid.getChildCount());
    return grid;
  }

  @Test
  public void tapOnTheCurrentThemeOnlySaysSo() {
    GridView grid = openChooser();
    assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.theme_is_selected).getVisibility());
    assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.theme_is_selected).getVisibility());

    // A tap on the theme in use must start nothing and leave the stored theme at 0.
    grid.getChildAt(0).performClick();
    assertEquals(app.getString(R.string.ChangeStyle_style_ing), ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(main).getNextStartedActivity());
    assertEquals(0, ThemeHelper.getTheme(app));
  }

  @Test
  public void tapOnAnotherThemeSavesItStartsItsScreenAndRestarts() {
    openChooser().getChildAt(2).performClick();
    assertEquals(2, ThemeHelper.getTheme(app));
    assertEquals(app.getString(R.string.ChangeStyle_style_alter), ShadowToast.getTextOfLatestToast());
    assertTrue(main.isFinishing());
    // The restart intent carries FLAG_ACTIVITY_CLEAR_TASK, so the old task is dropped when the
    // entry activity starts.
    Intent restart = shadowOf(main).getNextStartedActivity();
    assertEquals(EntryActivity.class.getName(), restart.getComponent().getClassName());
    assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    assertEquals(MainSliderActivity_.class.getName(),
        shadowOf(main).getNextStartedActivity().getComponent().getClassName());

    // When the entry activity is built from that same intent with theme 2 saved, it also moves on
    // to the slider screen.
    EntryActivity entry = Robolectric.buildActivity(EntryActivity.class, restart).setup().get();
    assertEquals(MainSliderActivity_.class.getName(),
        shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
  }
}
