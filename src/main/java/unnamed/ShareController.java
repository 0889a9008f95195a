package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares from a screen through the system share sheet.
 */
public class ShareController {

  private static final String SHARE_TYPE = "text/plain";

  private Activity activity;

  public ShareController(Activity activity) {
    this.activity = activity;
  }

  /**
   * True when an installed app can take a share.
   */
  public boolean isShare() {
    Intent send = new Intent(Intent.ACTION_SEND).setType(SHARE_TYPE);
    return activity != null && send.resolveActivity(activity.getPackageManager()) != null;
  }

  /**
   * Offers the text in the share sheet.
   */
  public void share(String subject, String text) {
    Intent send = new Intent(Intent.ACTION_SEND).setType(SHARE_TYPE);
    send.putExtra(Intent.EXTRA_SUBJECT, subject);
    send.putExtra(Intent.EXTRA_TEXT, text);
    activity.startActivity(Intent.createChooser(send, subject));
  }

  /**
   * The share sheet returns no result, so there is nothing to take here.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
  }

  public void release() {
    activity = null;
  }
}
