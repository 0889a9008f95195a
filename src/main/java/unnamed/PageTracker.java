package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Counts the opens of pages and apps by key (a page URL or an app's tracking key) in the app's
 * preferences.
 */
public class PageTracker {

  private static final String PREFS_NAME = "page_tracker";

  public static void track(Context context, String key) {
    SharedPreferences counts = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    // A key seen for the first time reads 0, so its first open stores 1.
    int count = counts.getInt(key, 0) + 1;
    // apply writes to disk later, but the next getInt already sees the new count.
    counts.edit().putInt(key, count).apply();
    Log.d("PageTracker", key + " opened " + count + " times");
  }
}
