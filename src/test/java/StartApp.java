/*
 * Runs the app's launch under Robolectric from a JUnit method. It points the file server property
 * at a locally started server, optionally saves a theme, and starts either the entry or the URI
 * screen. Each screen that finishes at once is followed to the next activity it started, with the
 * main looper drained after each one. Finally it prints the last screen's class and its visible
 * view tree.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnevia.scc.stub.FileServer;
import com.belnevia.wisedu.activity.EntryActivity;
import com.belnevia.wisedu.activity.UriActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.FileUrlBuilder;
import unnamed.ThemeHelper;

/**
 * The start command (README "Start"), not a test: runs the entry, or UriActivity_ with -Duri,
 * with the stand-ins of stubs/ and prints the screen it opens, one visible view a line.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

  @Test
  public void start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // This is set before any screen is built, so file URLs built by FileUrlBuilder point at the
    // local server.
    System.setProperty(FileUrlBuilder.FILE_SERVER_URL, FileServer.start());
    // Each run starts with empty preferences: -Dtheme=N stands for a theme chosen before.
    if (System.getProperty("theme") != null) {
      ThemeHelper.saveTheme(app, Integer.parseInt(System.getProperty("theme")));
    }
    String uri = System.getProperty("uri");
    Intent intent = uri == null ? new Intent(app, EntryActivity.class)
        : new Intent(app, UriActivity_.class).putExtra("uri", uri);
    Activity activity = null;
    // The entry and UriActivity_ finish at once: follow to the screen they start.
    while (activity == null || activity.isFinishing()) {
      if (activity != null) {
        // getNextStartedActivity removes the intent from the recorded queue, so each call yields
        // the next one not yet seen.
        intent = shadowOf(app).getNextStartedActivity();
        // No intent, or an implicit one with no component, means no screen can be built. The
        // latest toast is printed as the likely reason.
        if (intent == null || intent.getComponent() == null) {
          System.out.println("No screen: " + intent + ", toast " + ShadowToast.getTextOfLatestToast());
          return;
        }
      }
      // setup drives the activity through create, start and resume.
      activity = Robolectric.buildActivity(
          Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
      settle();
    }
    System.out.println(activity.getClass().getName());
    print(activity.findViewById(android.R.id.content), "  ");
  }

  private static void settle() throws InterruptedException {
    ShadowLooper looper = shadowOf(Looper.getMainLooper());
    // Runs at most 200 rounds of 50 ms (about 10 s) and stops after 10 idle rounds in a row. The
    // sleep gives background threads time to post work, and any busy round resets the quiet count.
    for (int i = 0, quiet = 0; i < 200 && quiet < 10; i++) {
      quiet = looper.isIdle() ? quiet + 1 : 0;
      looper.idle();
      Thread.sleep(50);
    }
  }

  private static void print(View view, String indent) {
    // A view that is not visible is skipped together with its whole subtree.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    String line = indent + view.getClass().getSimpleName();
    // Resource ids carry a package byte above 0xFFFFFF, while generated view ids stay below it and
    // have no entry name to look up.
    if (view.getId() > 0xFFFFFF) {
      line += " #" + view.getResources().getResourceEntryName(view.getId());
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      line += " \"" + ((TextView) view).getText() + "\"";
    }
    System.out.println(line);
    // Children are printed depth-first, each level indented two more spaces.
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
  }
}
