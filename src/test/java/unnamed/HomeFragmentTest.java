/*
 * Tests the home screen built by HomeFragmentBinder, hosted either in Host or in MainActivity,
 * against the stub campus and file servers. Each app module is a CategoryAppView in the workspace
 * container. modules() turns every module into its visible texts joined by "|", heading first, and
 * await polls until that list equals the expected one. setUp resets the generated singletons, and
 * tearDown pauses, stops and destroys `controller`, so each test must build an activity through
 * it. pull replays a downward drag on the scroll view to start a reload.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belnevia.czqgzyjsxy.R;
import com.belnevia.scc.android.sdk.client.Session;
import com.belnevia.scc.stub.CampusServer;
import com.belnevia.scc.stub.FileServer;
import com.belnevia.widget.poster.PosterView;
import com.belnevia.widget.titlebar.TitleBar;
import com.belnevia.wisedu.activity.MainActivity;
import com.belnevia.wisedu.activity.MainScreens;
import com.belnevia.wisedu.activity.WebBroswerActivity_;
import com.belnevia.wisedu.activity.theme.FragmentInstaniateActivity_;
import com.belnevia.wisedu.activity.v5.view.CategoryAppView;
import com.belnevia.wisedu.application.LauncherApplication;
import com.belnevia.wisedu.bean.Visitor_;
import com.belnevia.wisedu.bean.launcher.LauncherHandler_;
import com.belnevia.wisedu.provider.ApplicationInfo;
import com.google.inject.Injector;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

  /** Hosts the home screen as the main screens do: in a container, by the support FragmentManager. */
  public static class Host extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      FrameLayout container = new FrameLayout(this);
      // Id 1 is both the container the fragment is added to and the id under which tests find the
      // fragment again.
      container.setId(1);
      setContentView(container);
      getSupportFragmentManager().beginTransaction().add(1, new HomeFragmentBinder()).commit();
    }
  }

  /**
   * The favourites module of the signed-in user: its heading, then Timetable and Campus Bus.
   */
  private static final String FAVOURITES = "Favourites|Timetable|Campus Bus";

  private Injector injector;
  private CampusServer server;
  private ActivityController<? extends FragmentActivity> controller;

  @Before
  public void setUp() throws Exception {
    System.setProperty(FileUrlBuilder.FILE_SERVER_URL, FileServer.start());
    injector = ((LauncherApplication) RuntimeEnvironment.getApplication()).getInjector();
    server = injector.getInstance(CampusServer.class);
    // the singletons would keep an earlier test's application
    for (Class<?> c : new Class<?>[] {Visitor_.class, LauncherHandler_.class}) {
      Field instance = c.getDeclaredField("instance_");
      instance.setAccessible(true);
      instance.set(null, null);
    }
  }

  @After
  public void tearDown() {
    controller.pause().stop().destroy();
  }

  @Test
  public void firstLoadShowsPostersFavouritesAndCategories() throws Exception {
    signIn();
    open(FAVOURITES, "Study|Timetable|Library|Scores", "Campus life|Campus Card|Campus Bus|Repairs",
        "Services|Campus Map");
    // After a good load the dynamic empty view is hidden and the poster strip holds three posters.
    assertEquals(View.GONE, host().findViewById(com.belnevia.jslibrary.R.id.dynamicEmptyView).getVisibility());
    assertEquals(3, posters().getAdapter().getCount());
  }

  @Test
  public void guestGetsCategoriesInServerOrderWithoutFavouritesAndAPosterTapOpensItsLinkAndIsCounted() throws Exception {
    // A guest gets only the category modules, in server order, with no favourites module.
    open("Study|Timetable|Library", "Campus life|Campus Card|Campus Bus");
    posters().getChildAt(0).performClick();
    idle();
    Intent intent = shadowOf(host()).getNextStartedActivity();
    assertEquals(WebBroswerActivity_.class.getName(), intent.getComponent().getClassName());
    assertEquals("http://news.example.edu/welcome.html", intent.getStringExtra("webUrl"));
    // A poster tap opens its link in the browser and counts one view on the server.
    assertEquals(1, server.getPosters().get(0).getViewCount());
  }

  @Test
  public void aQuickRebindShowsItsOwnCategoriesAndLeavesOutAnAppOfAnUnknownOne() throws Exception {
    open("Study|Timetable|Library", "Campus life|Campus Card|Campus Bus");
    HomeFragment home = (HomeFragment) host().getSupportFragmentManager().findFragmentById(1);
    // Moves Campus Card into a category the screen does not have, then binds twice in a row. Only
    // the last bind's modules may show, and Campus Card is left out.
    ArrayList<ApplicationInfo> apps = Visitor_.getInstance_(host()).getLocalApps();
    for (ApplicationInfo app : apps) {
      if (app.title.equals("Campus Card")) {
        app.category = "Old category";
      }
    }
    for (int i = 0; i < 2; i++) {
      home.onStartBinding();
      home.bindItems(apps);
    }
    await("Study|Timetable|Library", "Campus life|Campus Bus");
  }

  @Test
  public void noAppsShowsTheInstallPlaceholder() throws Exception {
    signIn();
    // With all eight user apps removed, only the favourites module and the install placeholder
    // remain.
    server.removeUserApplications(new HashSet<Long>(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L)));
    open(FAVOURITES, "Install apps");
  }

  @Test
  public void pullAndAppEventRefreshAndTheSettingsButtonOpensSettings() throws Exception {
    signIn();
    open(FAVOURITES, "Study|Timetable|Library|Scores", "Campus life|Campus Card|Campus Bus|Repairs",
        "Services|Campus Map");
    // Removing app 7 empties the "Services" module, so after a pull that module is gone.
    server.removeUserApplications(Collections.singleton(7L));
    pull();
    await(FAVOURITES, "Study|Timetable|Library|Scores", "Campus life|Campus Card|Campus Bus|Repairs");

    // Dropping favourite 5 and posting an AppEvent with action 1 must reload the favourites
    // without a pull.
    server.removeFavourites(Collections.singleton(5L));
    AppEvent event = new AppEvent();
    event.setAction(1);
    EventBus.getDefault().post(event);
    await("Favourites|Timetable", "Study|Timetable|Library|Scores",
        "Campus life|Campus Card|Campus Bus|Repairs");

    // The title bar is the first child of the view two levels above the empty view; its right view
    // opens the settings.
    ViewGroup root = (ViewGroup) host().findViewById(com.belnevia.jslibrary.R.id.dynamicEmptyView).getParent().getParent();
    ((TitleBar) root.getChildAt(0)).getRightView().performClick();
    Intent intent = shadowOf(host()).getNextStartedActivity();
    // Replays the started intent to build the fragment-host activity, which must show
    // SettingFragment in its container.
    FragmentActivity settings = Robolectric.buildActivity(FragmentInstaniateActivity_.class, intent).setup().get();
    assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SettingFragment);
    ViewGroup content = (ViewGroup) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
    assertEquals("Settings", ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(1)).getText().toString());
    settings.findViewById(R.id.setting_theme).performClick();
    intent = shadowOf(settings).getNextStartedActivity();
    // The theme entry asks the same host activity for ThemeSettingFragmentBinder by class name.
    assertEquals(ThemeSettingFragmentBinder.class.getName(), intent.getStringExtra("fragmentClassName"));
  }

  @Test
  public void aTabTappedWhileTheHomeScreenReloadsIsShown() throws Exception {
    signIn();
    // MainActivity supplies the tab bar this test needs; it is kept in `controller` so tearDown
    // can close it.
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    await(FAVOURITES, "Study|Timetable|Library|Scores", "Campus life|Campus Card|Campus Bus|Repairs",
        "Services|Campus Map");
    pull();
    // the reload has bound the favourites and waits for the categories' answer; a second pull
    // asks for the favourites again
    for (int i = 0; i < 100 && modules().size() != 1; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).runOneTask();
    }
    assertEquals(Collections.singletonList(FAVOURITES), modules());
    pull();
    // The ME tab is tapped while the second reload is still running, and it must still end up
    // visible.
    host().findViewById(R.id.menu_tabs).findViewWithTag(MainScreens.ME).performClick();
    host().getSupportFragmentManager().executePendingTransactions();
    idle();
    assertTrue(host().getSupportFragmentManager().findFragmentByTag(MainScreens.ME).isVisible());
  }

  private void pull() {
    View pull = host().findViewById(com.belnevia.jslibrary.R.id.scrollview);
    int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
        MotionEvent.ACTION_UP};
    // Down at y 10, moves to 60 and then 1000, and up at 1000: a long downward drag from the top
    // of the scroll view.
    int[] ys = {10, 60, 1000, 1000};
    for (int i = 0; i < ys.length; i++) {
      pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 10, ys[i], 0));
    }
  }

  private FragmentActivity host() {
    return controller.get();
  }

  private void open(String... modules) throws Exception {
    controller = Robolectric.buildActivity(Host.class).setup();
    await(modules);
  }

  private void signIn() throws Exception {
    injector.getInstance(Session.class).setToken(server.login("20140101", "campus").getToken());
  }

  private PosterView<?> posters() {
    return (PosterView<?>) container().getChildAt(0);
  }

  private ViewGroup container() {
    return (ViewGroup) host().findViewById(R.id.workspace_category_app);
  }

  /** Waits for the loads and the server's answers, then compares each app module's texts. */
  private void await(String... expected) throws Exception {
    List<String> modules = Arrays.asList(expected);
    for (int i = 0; i < 100 && !modules.equals(modules()); i++) {
      idle();
    }
    assertEquals(modules, modules());
  }

  private List<String> modules() {
    List<String> modules = new ArrayList<String>();
    for (int i = 0; i < container().getChildCount(); i++) {
      if (container().getChildAt(i) instanceof CategoryAppView) {
        StringBuilder texts = new StringBuilder();
        collect(container().getChildAt(i), texts);
        // Drops the leading "|" added before the first text.
        modules.add(texts.substring(1));
      }
    }
    return modules;
  }

  private static void collect(View view, StringBuilder texts) {
    // A hidden view and everything below it are skipped, so hidden modules and texts never count.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    // TextViews with text are added; an empty TextView is not a ViewGroup, so it adds nothing.
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      texts.append('|').append(((TextView) view).getText());
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), texts);
      }
    }
  }

  private static void idle() throws InterruptedException {
    // Five rounds of a 20 ms sleep and a looper drain give server answers time to post and be run.
    for (int i = 0; i < 5; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }
}
