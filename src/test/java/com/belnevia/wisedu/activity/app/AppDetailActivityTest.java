/*
 * Tests AppDetailActivity against the stub CampusServer taken from the application's injector,
 * with a stub file server whose address is published as a system property. setUp clears the
 * generated singletons so each test builds fresh ones for the current application. open builds the
 * activity for an app id and polls until the loading child of the dynamic empty view is hidden.
 * await polls until a view shows an expected text, and idle sleeps and drains the main looper five
 * times per call. The expected names, versions, averages and favourite states are the stub
 * server's data for ids 1 to 4; id 99 is unknown to it.
 */
package com.belnevia.wisedu.activity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belnevia.czqgzyjsxy.R;
import com.belnevia.jslibrary.IndexActivity;
import com.belnevia.scc.android.sdk.client.Session;
import com.belnevia.scc.api.internal.application.TAppDataOptions;
import com.belnevia.scc.api.internal.application.TFavorStatus;
import com.belnevia.scc.api.internal.application.TUserApplication;
import com.belnevia.scc.stub.CampusServer;
import com.belnevia.scc.stub.FileServer;
import com.belnevia.wisedu.application.LauncherApplication;
import com.belnevia.wisedu.bean.Visitor_;
import com.belnevia.wisedu.bean.launcher.LauncherHandler_;
import com.belnevia.wisedu.provider.AppProvider.Apps;
import com.google.inject.Injector;

import java.io.File;
import java.nio.file.Files;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppEvent;
import unnamed.EventBus;
import unnamed.FileUrlBuilder;

@RunWith(RobolectricTestRunner.class)
public class AppDetailActivityTest {

    private Injector injector;
    private CampusServer server;
    private AppDetailActivity activity;
    /**
     * Options asking for every data part, used when reading apps back from the server to check
     * their stat info.
     */
    private final TAppDataOptions all = new TAppDataOptions();
    /**
     * Running sum of the actions of the AppEvents received by onEvent while this test object is
     * registered.
     */
    private int actions;

    @Before
    public void setUp() throws Exception {
        // The started file server's address is stored under FILE_SERVER_URL before any activity is
        // built.
        System.setProperty(FileUrlBuilder.FILE_SERVER_URL, FileServer.start());
        injector = ((LauncherApplication) RuntimeEnvironment.getApplication()).getInjector();
        server = injector.getInstance(CampusServer.class);
        all.setAll(true);
        // the singletons would keep an earlier test's application
        for (Class<?> c : new Class<?>[] {Visitor_.class, LauncherHandler_.class}) {
            // Clears the static "instance_" of each class by reflection, because the field is
            // static and survives between tests.
            Field instance = c.getDeclaredField("instance_");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void opensAnAppById() throws Exception {
        open(1);
        assertEquals("Campus Card", text(R.id.app_name));
        assertEquals("Version:2.1.0", text(R.id.app_version));
        assertEquals(2, ((ViewGroup) view(R.id.app_detail_image)).getChildCount());
        // Opening the detail counts one hit for the app on the server.
        assertEquals(1, server.getApp(1, all).getStatInfo().getHitCount());
    }

    @Test
    public void guestAndSignedInUser() throws Exception {
        open(2);
        // A guest gets no favourite button and a disabled rate button.
        assertFalse(view(R.id.app_fav).isShown());
        assertFalse(view(R.id.app_value_state).isEnabled());
        signIn();
        open(2);
        assertTrue(view(R.id.app_fav).isShown());
        // App 2 is already a favourite of the signed-in user, so it shows the selected icon.
        assertEquals(R.drawable.app_fav_icon_selected, favIcon());
        assertTrue(view(R.id.app_value_state).isEnabled());
        open(3);
        // App 3 is already rated by this user, so the rate button reads "Rated" and stays
        // disabled.
        assertEquals("Rated", text(R.id.app_value_state));
        assertFalse(view(R.id.app_value_state).isEnabled());
    }

    /**
     * The server keeps the average in tenths and the bar shows whole stars rounded up: 37 gives 4
     * and 25 gives 3. App 4 has no rating yet, so it shows 0, and a four-star rating is stored as
     * 40.
     */
    @Test
    public void starsAreTheServerAverageRoundedUpAndRatingFourSendsForty() throws Exception {
        open(1);
        assertEquals(4f, stars(), 0f); // 37 -> 3.7
        signIn();
        open(3);
        assertEquals(3f, stars(), 0f); // 25 -> 2.5
        open(4);
        assertEquals(0f, stars(), 0f);
        click(R.id.app_value_state);
        // Robolectric's showDialog calls only onCreateDialog(int)
        assertEquals(Integer.valueOf(1), shadowOf(activity).getLastShownDialogId());
        // The test builds the same dialog id through the two-argument overload to reach the
        // dialog's views.
        View dialog = activity.onCreateDialog(1, null).getWindow().getDecorView();
        ((RatingBar) dialog.findViewById(R.id.value_star)).setRating(4);
        // The label follows the bar: a rating of 4 reads "4 stars".
        assertEquals("4 stars", ((TextView) dialog.findViewById(R.id.value_star_value)).getText().toString());
        dialog.findViewById(R.id.custom_dialog_positive).performClick();
        await(R.id.app_value_state, "Rated");
        assertFalse(view(R.id.app_value_state).isEnabled());
        assertEquals(4f, stars(), 0f);
        // A rating of 4 is sent as 40, and as app 4's only rating it becomes the average.
        assertEquals(40, server.getApp(4, all).getStatInfo().getRatingAvg());
        assertTrue(server.getApp(4, all).getStatInfo().isRated());
    }

    @Test
    public void favouriteTogglesOnTheServer() throws Exception {
        signIn();
        open(2);
        // Registering lets onEvent count the AppEvents posted by each toggle; two toggles reaching
        // 2 means each posts action 1.
        EventBus.getDefault().register(this);
        click(R.id.app_fav);
        idle();
        assertEquals(R.drawable.app_fav_icon_normal, favIcon());
        assertEquals(1, actions);
        assertEquals(TFavorStatus.FREE, server.getUserApp(2, all).getIsFavor());
        click(R.id.app_fav);
        idle();
        assertEquals(2, actions);
        assertEquals(TFavorStatus.FAVORED, server.getUserApp(2, all).getIsFavor());
        EventBus.getDefault().unregister(this);
        // a session that the server no longer knows: the user's record fails to load
        injector.getInstance(Session.class).setToken("expired");
        open(2);
        click(R.id.app_fav);
        // With an expired token the user record fails to load, so the icon stays normal and a tap
        // does not change it.
        assertEquals(R.drawable.app_fav_icon_normal, favIcon());
    }

    /**
     * Called by EventBus for each posted AppEvent while this object is registered.
     */
    public void onEvent(AppEvent appEvent) {
        actions += appEvent.getAction();
    }

    @Test
    public void installButtonWalksTheStatusesAndRemoveUndoesTheInstall() throws Exception {
        signIn();
        open(1);
        assertEquals("Add to desktop", text(R.id.app_install));
        click(R.id.app_install);
        // The label changes to "Downloading…" at once; await then waits for the download to
        // finish.
        assertEquals("Downloading…", text(R.id.app_install));
        await(R.id.app_install, "Install");
        click(R.id.app_install);
        // Once downloaded, a second tap hands the APK to the installer by its package-archive MIME
        // type.
        assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());
        shadowOf(activity.getPackageManager()).addPackage("com.belnevia.campuscard");
        // The package is registered before the broadcast is sent, so the activity can find it
        // installed and show "Open".
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED).setData(Uri.parse("package:com.belnevia.campuscard")));
        await(R.id.app_install, "Open");

        open(2);
        // App 2 is a web app: after its download, the install step unpacks it under
        // jsapp/timetable and goes straight to "Open" with no installer activity.
        click(R.id.app_install);
        await(R.id.app_install, "Install");
        click(R.id.app_install);
        assertEquals("Open", text(R.id.app_install));
        File js = new File(activity.getFilesDir(), "jsapp/timetable/index.html");
        assertTrue(js.isFile());
        click(R.id.app_install);
        idle();
        assertEquals(IndexActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // a page of an older version: the detail offers the download again, which brings the server's
        File version = new File(js.getParentFile(), "version");
        // Overwriting the version file with 1.1.0 makes the local copy older than the server's
        // 1.2.0, so the detail shows "Add to desktop" again.
        Files.write(version.toPath(), "1.1.0".getBytes());
        open(2);
        assertEquals("Add to desktop", text(R.id.app_install));
        click(R.id.app_install);
        await(R.id.app_install, "Install");
        click(R.id.app_install);
        assertEquals("Open", text(R.id.app_install));
        assertEquals("1.2.0", new String(Files.readAllBytes(version.toPath())));
        assertTrue(view(R.id.app_remove_app).isShown());
        // Adds a local provider row for app 2, so removing the app has a row to delete and the
        // count can drop to zero.
        ContentValues row = new ContentValues();
        row.put(Apps.APP_ID, 2);
        activity.getContentResolver().insert(Apps.CONTENT_URI, row);
        click(R.id.app_remove_app);
        await(R.id.app_install, "Add to desktop");
        assertFalse(js.getParentFile().exists());
        assertFalse(view(R.id.app_remove_app).isShown());
        assertEquals(0, activity.getContentResolver().query(Apps.CONTENT_URI, null, null, null, null).getCount());
        // A null argument returns the user's whole list; app 2 must no longer be on it.
        for (TUserApplication userApp : server.getUserApplications(null)) {
            assertTrue(userApp.getApp().getId() != 2);
        }
    }

    @Test
    public void serverErrorShowsTheErrorViewAndATapReloads() throws Exception {
        // The server's error text is shown as a toast. Child 1 of the empty view is the error view
        // and child 0 the loading view; a tap shows loading, then the error again once the reload
        // fails.
        open(99);
        assertEquals("no application 99", ShadowToast.getTextOfLatestToast());
        assertTrue(empty().getChildAt(1).isShown());
        empty().getChildAt(1).performClick();
        assertTrue(empty().getChildAt(0).isShown());
        idle();
        assertTrue(empty().getChildAt(1).isShown());
    }

    private void open(long appId) throws Exception {
        activity = Robolectric.buildActivity(AppDetailActivity.class,
                new Intent().putExtra(AppDetailActivity.EXTRA_APP_ID, appId)).setup().get();
        // Each idle() takes about 100 ms, so this waits up to about 20 s for the loading view to
        // disappear.
        for (int i = 0; i < 200 && empty().getChildAt(0).isShown(); i++) {
            idle();
        }
        idle();
    }

    private void signIn() throws Exception {
        // Logs in on the stub with its test account and puts the token into the shared Session.
        injector.getInstance(Session.class).setToken(server.login("20140101", "campus").getToken());
    }

    private ViewGroup empty() {
        return (ViewGroup) view(com.belnevia.jslibrary.R.id.dynamicEmptyView);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private float stars() {
        return ((RatingBar) view(R.id.value_star)).getRating();
    }

    private int favIcon() {
        // The resource id the drawable was created from tells which favourite icon is shown.
        return shadowOf(((ImageView) view(R.id.app_fav)).getDrawable()).getCreatedFromResId();
    }

    private void click(int id) {
        view(id).performClick();
    }

    private void await(int id, String expected) throws Exception {
        for (int i = 0; i < 200 && !expected.equals(text(id)); i++) {
            idle();
        }
        assertEquals(expected, text(id));
    }

    private static void idle() throws Exception {
        // Five rounds of a 20 ms sleep and a looper drain, so work from background threads can
        // post and be run.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
