/*
 * Robolectric tests of the URI screen's routing. Each open builds the screen with an intent,
 * drains the main looper and returns the next started intent, or null if nothing started. The
 * tests cover web links, package links, custom schemes, scc keys, hybrid apps, provider rows,
 * signed launches and guest sign-in.
 */
package com.belnevia.wisedu.activity;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.belnevia.czqgzyjsxy.R;
import com.belnevia.jslibrary.FilePathManager;
import com.belnevia.jslibrary.IndexActivity;
import com.belnevia.scc.android.sdk.client.Session;
import com.belnevia.scc.stub.CampusServer;
import com.belnevia.wisedu.activity.app.AppDetailActivity;
import com.belnevia.wisedu.application.LauncherApplication;
import com.belnevia.wisedu.bean.Visitor;
import com.belnevia.wisedu.bean.Visitor_;
import com.belnevia.wisedu.bean.launcher.LauncherHandler_;
import com.belnevia.wisedu.bean.launcher.UriMatch;
import com.belnevia.wisedu.provider.AppProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;

import unnamed.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UriActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the singletons would keep an earlier test's application
        for (Class<?> c : new Class<?>[] {Visitor_.class, LauncherHandler_.class}) {
            // Clearing the static instance_ field makes the next getInstance_ call build the
            // singleton again with this test's application.
            Field instance = c.getDeclaredField("instance_");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // With this cloud server URL set, routesSccKeys expects a link on the same host to open in
        // the web browser.
        System.setProperty(CloudServer.CLOUD_SERVER_URL, "http://cloud.example.edu/");
    }

    private Intent open(Intent intent) {
        // setClass pins the target to the URI screen whatever the intent carried. Draining the
        // looper afterwards lets routing that was posted to the main thread finish.
        Robolectric.buildActivity(UriActivity_.class, intent.setClass(app, UriActivity_.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent open(String link) {
        return open(new Intent().putExtra("uri", link));
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Registers an activity in the shadow package manager so that implicit launches resolve to it.
     */
    private void handle(String component, String action, String scheme) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName name = ComponentName.unflattenFromString(component);
        pm.addActivityIfNotPresent(name);
        IntentFilter filter = new IntentFilter(action);
        // With no scheme, this builds a MAIN launcher filter, which package links need. With a
        // scheme, it builds a DEFAULT-category filter, without which an implicit VIEW intent does
        // not resolve.
        filter.addCategory(scheme == null ? Intent.CATEGORY_LAUNCHER : Intent.CATEGORY_DEFAULT);
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        pm.addIntentFilterForActivity(name, filter);
    }

    @Test
    public void opensDeepLinkFromUriActivity() {
        // The expected geo URI takes the two path integers divided by a million, in reverse order:
        // 120150000 becomes 120.15, placed after 30.27.
        Intent next = open(new Intent(Intent.ACTION_VIEW, Uri.parse("scc://launcher/location/120150000/30270000")));
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("geo:30.27,120.15", next.getDataString());
    }

    @Test
    public void routesLinksByKind() throws Exception {
        Intent next = open("http://news.example.edu/welcome.html");
        assertEquals(WebBroswerActivity_.class.getName(), screen(next));
        assertEquals("http://news.example.edu/welcome.html", next.getStringExtra("webUrl"));

        handle("com.belnevia.campuscard/.Main", Intent.ACTION_MAIN, null);
        // A package link launches the package's registered launcher activity and adds the visitor
        // token extra.
        next = open("package:com.belnevia.campuscard");
        assertEquals("com.belnevia.campuscard.Main", screen(next));
        assertTrue(next.hasExtra(Visitor.EXTRA_TOKEN));

        handle("com.belnevia.alumni/.Home", Intent.ACTION_VIEW, "alumni");
        // A scheme link that some app handles stays implicit: no component is set and the link is
        // kept as the data.
        next = open("alumni://home");
        assertEquals("alumni://home", next.getDataString());
        assertNull(next.getComponent());
        // a scheme that nothing takes, and a scc key that the config lacks (a biz link), go to detail
        assertEquals(AppDetailActivity.class.getName(), screen(open("nobody://home")));
        next = open(UriMatch.getBizUri("app", 4));
        assertEquals(AppDetailActivity.class.getName(), screen(next));
        assertEquals("scc://launcher/app/4", next.getStringExtra("EXTRA_APP_URL"));

        String timetable = "scc://app/Hybird/timetable";
        // A hybrid link goes to the detail screen until its index.html exists under the JS app
        // path. It then opens IndexActivity with that page as a file URL.
        assertEquals(AppDetailActivity.class.getName(), screen(open(timetable)));
        File page = new File(FilePathManager.getFileJsAppPath(app), "timetable/index.html");
        page.getParentFile().mkdirs();
        page.createNewFile();
        next = open(timetable);
        assertEquals(IndexActivity.class.getName(), screen(next));
        assertEquals("file://" + page.getPath(), next.getStringExtra("html"));

        ContentValues repair = new ContentValues();
        repair.put(AppProvider.Apps.APP_ID, 6);
        repair.put(AppProvider.Apps.OPEN_URL, "scc://launcher/repair");
        repair.put(AppProvider.Apps.HTML, "http://repair.example.edu/h5/index.html");
        // A provider row that pairs an open URL with an H5 address makes that open URL load the
        // address in the browser.
        app.getContentResolver().insert(AppProvider.Apps.CONTENT_URI, repair);
        next = open("scc://launcher/repair");
        assertEquals("http://repair.example.edu/h5/index.html", next.getStringExtra("webUrl"));
        // an empty link opens the app's H5 address by its id, or nothing
        LauncherHandler_.getInstance_(app).start(app, "", Collections.singletonMap("id", "6"));
        next = shadowOf(app).getNextStartedActivity();
        assertEquals("http://repair.example.edu/h5/index.html", next.getStringExtra("webUrl"));
        // An empty link with no id starts nothing.
        assertNull(open(""));
    }

    @Test
    public void routesSccKeys() {
        // The scan key becomes the scanner's action, with no component.
        assertEquals("com.google.zxing.client.android.SCAN", open("scc://launcher/scan").getAction());
        // A location whose parts are not numbers starts nothing.
        assertNull(open("scc://launcher/location/north/east"));
        // The home key goes back to the entry screen with the link as its data.
        Intent next = open("scc://launcher/home");
        assertEquals("com.belnevia.wisedu.activity.EntryActivity", screen(next));
        assertEquals("scc://launcher/home", next.getDataString());
        next = open("http://cloud.example.edu/bus?line=2");
        assertEquals("http://cloud.example.edu/bus?line=2", next.getStringExtra("webUrl"));
    }

    @Test
    public void signedInLaunchesCarryTheSignatureOfTheirApp() throws Exception {
        handle("com.belnevia.campuscard/.Main", Intent.ACTION_MAIN, null);
        handle("com.belnevia.alumni/.Home", Intent.ACTION_VIEW, "alumni");
        String card = "package:com.belnevia.campuscard";
        // When signed out, the signature extra is present but empty.
        assertEquals("", open(card).getStringExtra(Visitor.EXTRA_SIGNATURE));
        Session session = ((LauncherApplication) app).getInjector().getInstance(Session.class);
        CampusServer server = ((LauncherApplication) app).getInjector().getInstance(CampusServer.class);
        // Logging in through the injected server gives the session a real token, which enables
        // signing.
        session.setToken(server.login("20140101", "campus").getToken());
        String cardSign = open(card).getStringExtra(Visitor.EXTRA_SIGNATURE);
        String alumniSign = open("alumni://home").getStringExtra(Visitor.EXTRA_SIGNATURE);
        // Each app gets its own signature: the two must be non-empty and must differ.
        assertTrue(cardSign.length() > 0 && alumniSign.length() > 0 && !cardSign.equals(alumniSign));
        assertTrue(open("http://library.example.edu/m/").getStringExtra(Visitor.EXTRA_SIGNATURE).length() > 0);
        // a link of no app is not verified; a second launch takes the cached sign, not the server's
        assertEquals("", open("http://news.example.edu/welcome.html").getStringExtra(Visitor.EXTRA_SIGNATURE));
        session.setToken("expired");
        assertEquals(cardSign, open(card).getStringExtra(Visitor.EXTRA_SIGNATURE));
    }

    @Test
    public void guestMeetsSignIn() throws Exception {
        // A guest who opens the library key gets no screen, only the sign-in prompt toast.
        assertNull(open("scc://launcher/library?shelf=3"));
        assertEquals(app.getString(R.string.visitor_login_first), ShadowToast.getTextOfLatestToast());

        // These properties supply the account and password that the login key uses.
        System.setProperty(Visitor.LOGIN_ACCOUNT, "20140101");
        System.setProperty(Visitor.LOGIN_PASSWORD, "campus");
        assertNull(open("scc://launcher/login"));
        Session session = ((LauncherApplication) app).getInjector().getInstance(Session.class);
        // Login finishes asynchronously, so the test polls for up to about 2 s (100 × 20 ms),
        // draining the looper each time.
        for (int i = 0; i < 100 && session.getToken() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent next = open("scc://launcher/library?shelf=3");
        assertEquals(WebBroswerActivity_.class.getName(), screen(next));
        // Once signed in, the library key opens the cloud server's library path, and the query is
        // carried over.
        assertEquals("http://cloud.example.edu/library?shelf=3", next.getStringExtra("webUrl"));
    }
}
