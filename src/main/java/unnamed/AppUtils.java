package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * What an app's open URL opens on this device; a package URI, {@code package:<name>}, names an app.
 */
public final class AppUtils {

  private AppUtils() {
  }

  /**
   * Whether the open URL is a package URI of an installed app.
   */
  public static boolean isInstalled(Context context, String openUrl) {
    Uri uri = Uri.parse(openUrl);
    if (!"package".equals(uri.getScheme())) {
      return false;
    }
    try {
      context.getPackageManager().getPackageInfo(uri.getSchemeSpecificPart(), 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  /**
   * Whether an installed activity takes the open URL.
   */
  public static boolean isOpenable(Context context, String openUrl) {
    return new Intent(Intent.ACTION_VIEW, Uri.parse(openUrl)).resolveActivity(context.getPackageManager()) != null;
  }
}
