package unnamed;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

/**
 * What kind of device the app runs on.
 */
public class DeviceInfo {

  /** A large or extra large screen. */
  public static boolean isTabletDevice() {
    // The mask keeps only the screen-size bits of the system configuration.
    int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    // The size values grow with the screen, so this takes both large and xlarge.
    return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
  }

  /** Older than Android 4.4, whose WebView is not yet Chromium's. */
  public static boolean isOldDevice() {
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
  }
}
