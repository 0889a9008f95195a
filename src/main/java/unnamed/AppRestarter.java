package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.belnevia.wisedu.activity.EntryActivity;

/**
 * Starts the app again from its entry, which opens the main screen of the saved theme.
 */
public class AppRestarter {

  private static AppRestarter instance;

  public static AppRestarter getInstance() {
    if (instance == null) {
      instance = new AppRestarter();
    }
    return instance;
  }

  /**
   * @param clearTask true closes the screens opened so far
   */
  public void restart(Activity activity, boolean clearTask) {
    Intent intent = new Intent(activity, EntryActivity.class);
    // FLAG_ACTIVITY_CLEAR_TASK takes effect only together with FLAG_ACTIVITY_NEW_TASK.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    if (clearTask) {
      // Back then does not return to the screens that were open before.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
    activity.startActivity(intent);
  }
}
