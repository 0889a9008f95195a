/*
 * Tests CategoryAppView, a paged grid of app cells, on a plain Activity with a user signed in on
 * the stub server. setUp resets the static edit mode and the generated singletons, signs in, loads
 * the user's apps through the async service and gives the first a category. show builds a view for
 * a copy of a list and refreshes it, and cells rebuilds grid order from each cell's coordinates
 * page by page. titles, cell and drag all build on that order. Touches go to the decor view at a
 * cell's centre, so the view's own gesture handling decides what a press or drop does.
 */
package com.belnevia.wisedu.activity.v5.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;
import com.belnevia.czqgzyjsxy.R;
import com.belnevia.jslibrary.Utility;
import com.belnevia.scc.android.sdk.client.Session;
import com.belnevia.scc.api.internal.application.TUserApplication;
import com.belnevia.scc.api.internal.standard.TOSType;
import com.belnevia.scc.api.open.application.OApplicationService;
import com.belnevia.scc.stub.CampusServer;
import com.belnevia.sdk.model.entity.AppEventBus;
import com.belnevia.sdk.ui.view.advance.lancher.CellLayout;
import com.belnevia.wisedu.activity.WebBroswerActivity_;
import com.belnevia.wisedu.activity.app.AppDetailActivity;
import com.belnevia.wisedu.activity.v5.cache.CacheManager;
import com.belnevia.wisedu.application.LauncherApplication_;
import com.belnevia.wisedu.bean.Visitor_;
import com.belnevia.wisedu.bean.launcher.LauncherHandler_;
import com.belnevia.wisedu.provider.ApplicationInfo;
import com.google.inject.Injector;
import java.io.File;
import java.time.Duration;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import unnamed.AsyncCallback;
import unnamed.EventBus;
import unnamed.IconCache;

@RunWith(RobolectricTestRunner.class)
public class CategoryAppViewTest {
  private final ArrayList<ApplicationInfo> apps = new ArrayList<>();
  private OApplicationService.AsyncIface service;
  private Activity activity;
  private ViewGroup workspace;
  private final List<AppEventBus> posted = new ArrayList<>();

  @Before
  public void setUp() throws Exception {
    // editMode is static, so a test that ended in edit mode would otherwise start the next one in
    // it.
    CategoryAppView.editMode = false;
    // drop singletons made for an earlier test
    ReflectionHelpers.setStaticField(Visitor_.class, "instance_", null);
    ReflectionHelpers.setStaticField(LauncherHandler_.class, "instance_", null);
    Injector injector = LauncherApplication_.getInstance().getInjector();
    service = injector.getInstance(OApplicationService.AsyncIface.class);
    injector.getInstance(Session.class).setToken(
        injector.getInstance(CampusServer.class).login("20140101", "campus").getToken());
    // query relies on the service callback having run by the time one looper drain ends; onError
    // fails the test.
    apps.addAll(query(false));
    apps.get(0).category = "Campus life";
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  private ArrayList<ApplicationInfo> query(boolean favourites) {
    final ArrayList<ApplicationInfo> result = new ArrayList<>();
    AsyncCallback<List<TUserApplication>> callback = new AsyncCallback<List<TUserApplication>>() {
      public void onComplete(List<TUserApplication> r) {
        for (TUserApplication a : r) result.add(info(a.getApp().getId(), a.getApp().getName(), a.getApp().getOpenUrl()));
      }
      public void onError(Exception e) { throw new AssertionError(e); }
    };
    if (favourites) service.queryFavorApplications(TOSType.Android, callback);
    else service.queryUserApplications(TOSType.Android, callback);
    idle();
    return result;
  }

  private static ApplicationInfo info(long appId, String title, String openUrl) {
    ApplicationInfo info = new ApplicationInfo();
    info.appId = appId;
    info.title = title;
    info.openUrl = openUrl;
    return info;
  }

  private CategoryAppView show(List<ApplicationInfo> list, boolean favourite) {
    // The view gets its own copy of the list, so any change it makes does not reach `apps`.
    CategoryAppView view = new CategoryAppView(activity, new ArrayList<>(list),
        new IconCache(activity), favourite, LauncherHandler_.getInstance_(activity), service);
    activity.setContentView(view);
    view.refresh();
    idle();
    // The workspace holds one child per page of cells.
    workspace = view.findViewById(R.id.category_app_workspace);
    return view;
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private List<View> cells() {
    List<View> cells = new ArrayList<>();
    for (int p = 0; p < workspace.getChildCount(); p++) {
      ViewGroup page = (ViewGroup) workspace.getChildAt(p);
      // A page has eight slots, two rows of four. A cell at cellX 1, cellY 1 goes to 1 × 4 + 1 =
      // 5, and empty slots are skipped.
      View[] grid = new View[8];
      for (int i = 0; i < page.getChildCount(); i++) {
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) page.getChildAt(i).getLayoutParams();
        grid[lp.cellY * 4 + lp.cellX] = page.getChildAt(i);
      }
      for (View cell : grid) if (cell != null) cells.add(cell);
    }
    return cells;
  }

  /** "page:title" of the cells in grid order. */
  private List<String> titles() {
    List<String> titles = new ArrayList<>();
    for (View cell : cells())
      titles.add(workspace.indexOfChild((View) cell.getParent()) + ":" + ((TextView) cell.findViewById(R.id.text)).getText());
    return titles;
  }

  private View cell(String title) {
    // Looks cells up by the title of their tagged ApplicationInfo, not by the displayed text.
    for (View cell : cells()) if (((ApplicationInfo) cell.getTag()).title.equals(title)) return cell;
    return null;
  }

  private void touch(int action, View at) {
    int[] xy = new int[2];
    at.getLocationOnScreen(xy);
    // Both events are sent at the centre of the view, in screen coordinates.
    activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
        xy[0] + at.getWidth() / 2, xy[1] + at.getHeight() / 2, 0));
  }

  /** Long-presses one cell, lets go over the other. */
  private void drag(String from, String to) {
    View target = cell(to);
    touch(MotionEvent.ACTION_DOWN, cell(from));
    // Advancing the looper clock by a second passes the long-press delay, so the press becomes a
    // drag before the release.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    touch(MotionEvent.ACTION_UP, target);
    idle();
  }

  @Test
  public void tapOpensTheApp() {
    show(apps, false);
    cell("Library").performClick();
    idle();
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(WebBroswerActivity_.class.getName(), next.getComponent().getClassName());
    // The app's openUrl is passed to the browser activity as "webUrl".
    assertEquals("http://library.example.edu/m/", next.getStringExtra("webUrl"));
  }

  @Test
  public void everyAppShowsInTwoRowsAPageAndFurtherPages() {
    apps.add(info(-1, "Install", null));
    show(apps, false);
    // Eight apps fill page 0 and the ninth goes to page 1.
    assertEquals(Arrays.asList("0:Campus Card", "0:Timetable", "0:Library", "0:Scores", "0:Campus Bus",
        "0:Repairs", "0:Campus Map", "0:Scan", "1:Install"), titles());
    // A full page is two rows high; with only four apps the page shrinks to one row.
    assertEquals(2 * cell("Scan").getHeight(), workspace.getChildAt(0).getHeight());
    show(apps.subList(0, 4), false);
    assertEquals(4, titles().size());
    assertEquals(cell("Scores").getHeight(), workspace.getChildAt(0).getHeight());
  }

  @Test
  public void aRefreshFillsOnlyItsOwnView() {
    CategoryAppView first = show(apps.subList(0, 4), false);
    show(apps.subList(0, 2), false);
    // Refreshing the first view after a second one is shown must leave the shown view's two cells
    // alone.
    first.refresh();
    assertEquals(Arrays.asList("0:Campus Card", "0:Timetable"), titles());
  }

  @Test
  public void newVersionAsksFirst() {
    // Marks Timetable (appId 2) as having a new version, so a tap must ask before anything starts.
    apps.get(1).newVersion = 1;
    show(apps, false);
    cell("Timetable").performClick();
    assertNull(shadowOf(activity).getNextStartedActivity());
    ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_positive).performClick();
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(AppDetailActivity.class.getName(), next.getComponent().getClassName());
    // Confirming opens the app's detail screen with its id in "EXTRA_APP_ID".
    assertEquals(2L, next.getLongExtra("EXTRA_APP_ID", 0));
  }

  @Test
  public void longPressBadgesAndDropRules() {
    ApplicationInfo fixed = info(-1, "Install", null);
    // An id of -1 marks the fixed cell: a long press on it does not enter edit mode, and it never
    // shows a delete badge.
    fixed.id = -1;
    apps.add(fixed);
    show(apps, false);
    cell("Install").performLongClick();
    assertFalse(CategoryAppView.editMode);
    drag("Timetable", "Repairs");
    for (ApplicationInfo app : apps)
      assertEquals(app.title, app != fixed, cell(app.title).findViewById(R.id.delete).isShown());
    // Entering edit mode through the drag onto Repairs left Timetable in its slot.
    assertEquals("0:Timetable", titles().get(1));

    show(apps.subList(0, 3), false);
    drag("Campus Card", "Timetable");
    // Dropping Campus Card onto Timetable swaps the two; the same drag again leaves the order
    // unchanged.
    assertEquals(Arrays.asList("0:Timetable", "0:Campus Card", "0:Library"), titles());
    drag("Campus Card", "Timetable");
    assertEquals(Arrays.asList("0:Timetable", "0:Campus Card", "0:Library"), titles());
  }

  /**
   * Called by EventBus for each AppEventBus event posted while this object is registered.
   */
  public void onEvent(AppEventBus event) {
    posted.add(event);
  }

  @Test
  public void deleteRemovesTheAppEverywhere() throws Exception {
    // The file path is the returned URL with its first seven characters removed; an empty file
    // there stands in for the unpacked web app.
    File js = new File(Utility.getJsUrlFromopenUrl(activity, "scc://app/Hybird/timetable").substring(7));
    js.getParentFile().mkdirs();
    js.createNewFile();
    ArrayList<ApplicationInfo> favourites = query(true);
    // Marks the second favourite, Timetable, so deleting it goes through a confirm dialog.
    favourites.get(1).newVersion = 1;
    // Caches the favourites so deleting an app must also shrink the cached list from two entries
    // to one.
    new CacheManager().put(activity, CacheManager.Cache.APPS, favourites);
    EventBus.getDefault().register(this);
    show(favourites, true);
    // Dragging a cell onto itself enters edit mode without moving anything.
    drag("Timetable", "Timetable");
    cell("Campus Bus").performClick();
    // Cancelling the dialog for Campus Bus keeps it; confirming the one for Timetable deletes it.
    ShadowDialog.getLatestDialog().cancel();
    idle();
    cell("Timetable").performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_positive).performClick();
    idle();
    EventBus.getDefault().unregister(this);

    assertEquals(Arrays.asList("0:Campus Bus"), titles());
    for (boolean favourite : new boolean[] {false, true})
      for (ApplicationInfo app : query(favourite)) assertNotEquals(2L, app.appId);
    assertEquals(1, ((List<?>) new CacheManager().get(activity, CacheManager.Cache.APPS, List.class)).size());
    assertFalse(js.getParentFile().exists());
    // The deletion posts one event of type 1, with appDownloadNum 1.
    assertEquals(1, posted.get(0).getType());
    assertEquals(1L, (long) ReflectionHelpers.getField(posted.get(0), "appDownloadNum"));
  }
}
