import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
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

/**
 * The start command (README "Start"): runs the app's entry under Robolectric and prints the
 * screen it opens, one visible view a line, with the campus and file server stand-ins of stubs/
 * answering. With -Duri=link the link goes to UriActivity_ instead.
 * Not a test: Surefire runs it only when named, mvn -q test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.setProperty(FileUrlBuilder.FILE_SERVER_URL, FileServer.start());
        String uri = System.getProperty("uri");
        Activity activity;
        if (uri == null) {
            activity = Robolectric.buildActivity(EntryActivity.class).setup().get();
        } else {
            activity = Robolectric.buildActivity(UriActivity_.class,
                    new Intent(RuntimeEnvironment.getApplication(), UriActivity_.class).putExtra("uri", uri))
                    .setup().get();
        }
        settle();
        // A screen that finishes at once (the entry, UriActivity_) hands on to the one it started.
        while (activity.isFinishing()) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next == null) {
                System.out.println("No screen opened. Toast: " + ShadowToast.getTextOfLatestToast());
                return;
            }
            if (next.getComponent() == null) {
                System.out.println("Handed to another app: " + next);
                return;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screenClass =
                    (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            activity = Robolectric.buildActivity(screenClass, next).setup().get();
            settle();
        }
        System.out.println(activity.getClass().getName());
        print(activity.findViewById(android.R.id.content), "  ");
    }

    /** Runs the main looper until the background work has answered and nothing is left to run. */
    private static void settle() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        int quiet = 0;
        for (int i = 0; i < 200 && quiet < 10; i++) {
            if (looper.isIdle()) {
                quiet++;
                Thread.sleep(50);
            } else {
                quiet = 0;
                looper.idle();
            }
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
