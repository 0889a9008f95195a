/*
 * Reads and writes numbers in the private preferences file named config.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings.
 */
public class ConfigStore {

  private final SharedPreferences preferences;

  public ConfigStore(Context context) {
    preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
  }

  public long getLong(String key, long defValue) {
    return preferences.getLong(key, defValue);
  }

  public int getInt(String key, int defValue) {
    return preferences.getInt(key, defValue);
  }

  public void putInt(String key, int value) {
    // commit writes synchronously, so the caller waits until the value is stored.
    preferences.edit().putInt(key, value).commit();
  }
}
