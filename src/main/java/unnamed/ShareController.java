package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares from a screen through the system share sheet.
 */
public class ShareController {

  private Activity activity;

  public ShareController(Activity activity) {
    this.activity = activity;
  }

  /**
   * A new plain-text send intent each call, so extras from one share never reach the next.
   */
  private static Intent send() {
    return new Intent(Intent.ACTION_SEND).setType("text/plain");
  }

  /**
   * True when an installed app can take a share; false once released.
   */
  public boolean isShare() {
    // resolveActivity is null when no installed app takes a text/plain ACTION_SEND.
    return activity != null && send().resolveActivity(activity.getPackageManager()) != null;
  }

  public void share(String subject, String text) {
    Intent send = send().putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, text);
    // The subject also serves as the chooser's title.
    activity.startActivity(Intent.createChooser(send, subject));
  }

  // The share sheet returns no result.
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
  }

  /**
   * After this, isShare is false and share must not be called.
   */
  public void release() {
    activity = null;
  }
}
