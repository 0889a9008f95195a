/*
 * Drives the user-centre fragment under Robolectric against the in-memory campus server and the
 * file server. Each test signs an account in, hosts a new fragment in a bare activity, and checks
 * what the fragment shows, what it saves on the server and what it starts. Edits go through
 * UserInfoEditActivity, and the test passes its result back to the host by hand. Avatar uploads go
 * through the gallery picker. Slow work is waited for in short rounds of sleeping and idling the
 * main looper. show must run before any helper that reads root or host, and serverUser answers for
 * whichever account show signed in last.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.czqgzyjsxy.R;
import com.belnevia.scc.android.sdk.client.Session;
import com.belnevia.scc.api.open.identity.OIdentityService;
import com.belnevia.scc.api.open.identity.OUser;
import com.belnevia.scc.stub.CampusServer;
import com.belnevia.scc.stub.FileServer;
import com.belnevia.widget.titlebar.TitleBar;
import com.belnevia.wisedu.activity.MainActivity;
import com.belnevia.wisedu.activity.MainScreens;
import com.belnevia.wisedu.activity.setting.UserInfoEditActivity;
import com.belnevia.wisedu.application.LauncherApplication;
import com.google.inject.Injector;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {

  /** A host that is told of nickname changes. */
  public static class Host extends FragmentActivity implements UserCenterFragment.OnNicknameChangedListener {
    /**
     * The last nickname the fragment reported; it stays null until onNicknameChanged is called.
     */
    String nickname;

    @Override
    public void onNicknameChanged(String nickname) {
      this.nickname = nickname;
    }
  }

  /**
   * show signs in by setting a token on this injector's Session, and serverUser reads the profile
   * from its CampusServer.
   */
  private Injector injector;
  private Host host;
  private View root;

  @Before
  public void setUp() throws Exception {
    // The file server is started before each test, and its address is stored under
    // FileUrlBuilder's FILE_SERVER_URL key, so the URLs built by fileUrl and userAvatarUrl can be
    // fetched here.
    System.setProperty(FileUrlBuilder.FILE_SERVER_URL, FileServer.start());
    injector = ((LauncherApplication) RuntimeEnvironment.getApplication()).getInjector();
  }

  @Test
  public void showsTheSignedInUserFromTheServer() throws Exception {
    show("20140101", true);
    OUser user = serverUser();
    assertEquals(user.getNickname(), text(R.id.user_center_nickname));
    assertEquals("Name:" + user.getRealname(), text(R.id.user_center_name));
    assertEquals(user.getDepartmentName(), text(R.id.user_center_department));
    assertEquals(user.getSpecialtyName(), text(R.id.user_center_object));
    assertEquals(user.getBirthRegion().getName(), text(R.id.user_center_hometown));
    assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(user.getBirthday()), text(R.id.user_center_birthday));
    assertEquals("Male", text(R.id.user_center_sex));
    assertEquals(user.getQq(), text(R.id.user_center_qq));
    assertEquals(user.getEmail(), text(R.id.user_center_email));
    // the server's avatar is 64 px wide, the placeholder 48
    ImageView photo = (ImageView) root.findViewById(R.id.user_center_photo);
    // The avatar arrives later than the other fields, so the loop sleeps and idles up to 100
    // times, about 5 seconds at 50 ms each. It stops once the 64 px bitmap has replaced the
    // placeholder, and the assert below fails if it never does.
    for (int i = 0; i < 100 && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() != 64; i++) {
      settle();
    }
    assertEquals(64, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
  }

  @Test
  public void labelsStudentsAndStaffByTheirLevel() throws Exception {
    show("20140101", true);
    assertEquals("Student number:20140101", text(R.id.user_center_schoolcode));
    assertEquals("College", text(R.id.user_center_department_hint));
    assertEquals("Major", text(R.id.user_center_object_hint));
    // A second show signs in again and replaces host and root, so the staff labels are read from a
    // new fragment.
    show("T0321", true);
    assertEquals("Staff number:T0321", text(R.id.user_center_schoolcode));
    assertEquals("Department", text(R.id.user_center_department_hint));
    assertEquals("Position", text(R.id.user_center_object_hint));
  }

  @Test
  public void editedNicknameQqAndEmailAreSavedAndShown() throws Exception {
    show("20140101", true);
    edit(R.id.user_center_nickname_edit, "Ming");
    // The toast is checked straight after the nickname edit, because the following edits would
    // replace the latest toast.
    assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    edit(R.id.user_qq, "55555");
    edit(R.id.user_email, "ming@example.org");
    // serverUser returns a fresh copy of the stored profile, so these asserts see what the server
    // kept.
    OUser user = serverUser();
    assertEquals("Ming", user.getNickname());
    assertEquals("55555", user.getQq());
    assertEquals("ming@example.org", user.getEmail());
    assertEquals("Ming", text(R.id.user_center_nickname));
    assertEquals("55555", text(R.id.user_center_qq));
    assertEquals("ming@example.org", text(R.id.user_center_email));
    // The host learns of the nickname change through its OnNicknameChangedListener.
    assertEquals("Ming", host.nickname);

    // going back from the editor returns no data and changes nothing
    root.findViewById(R.id.user_qq).performClick();
    Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
    UserInfoEditActivity editor = Robolectric.buildActivity(UserInfoEditActivity.class, request).setup().get();
    // Going back without saving must leave no result intent, so nothing is passed back to the
    // fragment.
    editor.onBackPressed();
    assertNull(shadowOf(editor).getResultIntent());
  }

  @Test
  public void aTapBeforeTheUserHasLoadedShowsAnError() throws Exception {
    // With load false the main looper is not idled, so the user has not been loaded when the row
    // is tapped.
    show("20140101", false);
    root.findViewById(R.id.user_qq).performClick();
    assertEquals("Your profile has not loaded yet", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(host).getNextStartedActivity());
  }

  @Test
  public void aPickedGalleryImageIsUploadedAndBecomesTheAvatarAlsoWhenTheUserLeaves() throws Exception {
    show("20140101", true);
    root.findViewById(R.id.user_center_photo).performClick();
    ((UploadDialog) ShadowDialog.getLatestDialog()).secondButton.performClick();
    // The dialog's second button must start an ACTION_PICK request, which the test answers below
    // as the gallery would.
    Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_PICK, pick.getAction());

    // The bytes of file 4001 on the file server serve as the picked image, so the upload can be
    // compared byte for byte.
    byte[] image = read(FileUrlBuilder.fileUrl(4001));
    Uri picked = Uri.parse("content://media/external/images/media/7");
    // Robolectric's content resolver serves these bytes for the made-up media URI, as if the
    // gallery had returned it.
    shadowOf(host.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(image));
    shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
    // The fragment is removed straight after the result arrives, so the upload must still finish
    // after the user has left the screen.
    host.getSupportFragmentManager().beginTransaction()
        .remove(host.getSupportFragmentManager().findFragmentById(android.R.id.content)).commit();
    host.getSupportFragmentManager().executePendingTransactions();
    // 3001 is the avatar id the user has before the upload. The loop waits up to 100 rounds for
    // the server to store a different one.
    for (int i = 0; i < 100 && serverUser().getAvatar() == 3001; i++) {
      settle();
    }
    long avatar = serverUser().getAvatar();
    assertNotEquals(3001, avatar);
    // Downloading the new avatar id must give back exactly the picked bytes.
    assertArrayEquals(image, read(FileUrlBuilder.userAvatarUrl(avatar)));
    assertEquals("Avatar uploaded", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void inTheme0TheListButtonTogglesTheSlidingMenu() {
    // This test builds the whole MainActivity and shows the ME screen through MainScreens, instead
    // of hosting the fragment with show.
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    MainScreens.show(main, MainScreens.ME, false);
    shadowOf(Looper.getMainLooper()).idle();
    // The page is two levels above top_layout, and its first child is taken to be the title bar.
    ViewGroup page = (ViewGroup) main.findViewById(R.id.top_layout).getParent().getParent();
    ((TitleBar) page.getChildAt(0)).getLeftView().performClick();
    // The test treats the sliding menu's child 1 becoming visible as the menu being open.
    assertEquals(View.VISIBLE, main.getSlidingMenu().getChildAt(1).getVisibility());
  }

  private void show(String account, boolean load) throws Exception {
    // Signs the account in with the password campus and stores the token in the Session before the
    // fragment is created.
    String token = injector.getInstance(OIdentityService.Iface.class).login(account, "campus").getToken();
    injector.getInstance(Session.class).setToken(token);
    host = Robolectric.buildActivity(Host.class).setup().get();
    UserCenterFragment fragment = new UserCenterFragment();
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    // executePendingTransactions attaches the fragment at once, so getView() below is not null.
    host.getSupportFragmentManager().executePendingTransactions();
    root = fragment.getView();
    if (load) {
      // Idling runs the loading work the fragment posted to the main thread, so the user's data is
      // shown before the test reads it.
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  private void edit(int row, String value) {
    root.findViewById(row).performClick();
    ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
    UserInfoEditActivity editor = Robolectric.buildActivity(UserInfoEditActivity.class, request.intent).setup().get();
    ((EditText) editor.findViewById(R.id.user_info_edit_value)).setText(value);
    editor.findViewById(R.id.user_info_edit_save).performClick();
    // Runs what the save click posted to the main thread before the result is passed back.
    shadowOf(Looper.getMainLooper()).idle();
    // The editor was built on its own, and Robolectric does not route its result back, so its
    // result code and intent are handed to the host here.
    shadowOf(host).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
  }

  private OUser serverUser() throws Exception {
    return injector.getInstance(CampusServer.class).getCurrentUser();
  }

  private String text(int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  private static void settle() throws InterruptedException {
    // The 50 ms sleep gives background work time to progress, then idling runs whatever it posted
    // back to the main thread.
    Thread.sleep(50);
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static byte[] read(String url) throws Exception {
    // Fetches the whole body from the URL, and the finally block closes the stream even if reading
    // fails.
    InputStream in = new URL(url).openStream();
    try {
      return in.readAllBytes();
    } finally {
      in.close();
    }
  }
}
