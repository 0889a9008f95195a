package unnamed;

import android.content.Context;

/**
 * When each app was last opened, by its open URL.
 */
public final class AppOpenHistory {

  private static final String PREFS_NAME = "app_open_history";

  public static void record(Context context, String openUrl) {
    // One entry per open URL, so a later open replaces the earlier time. apply() writes the file
    // asynchronously.
    context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
        .putLong(openUrl, System.currentTimeMillis())
        .apply();
  }
}
