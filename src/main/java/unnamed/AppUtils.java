package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.belnevia.wisedu.bean.launcher.LauncherHandler_;
import com.belnevia.wisedu.bean.launcher.UriMatch;

/**
 * What an app's open URL opens on this device. A package URI, {@code package:<package name>},
 * names another app; a scc link names a route of the launcher config; a link of another scheme
 * goes to the activity that takes it.
 */
public final class AppUtils {

  private static final String PACKAGE_SCHEME = "package";

  /**
   * Only package URIs can be installed; any other link gives false.
   */
  public static boolean isInstalled(Context context, String openUrl) {
    String packageName = getPackageName(openUrl);
    if (packageName == null) {
      return false;
    }
    try {
      context.getPackageManager().getPackageInfo(packageName, 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  /**
   * Unlike getPackageName, this does not check for a null or empty URL. A package URI takes the
   * ACTION_VIEW route.
   */
  public static boolean isOpenable(Context context, String openUrl) {
    Uri uri = Uri.parse(openUrl);
    // scc links are checked against the launcher config routes, not the package manager.
    if (UriMatch.SCHEME.equalsIgnoreCase(uri.getScheme())) {
      String key = UriMatch.getRouteKey(uri);
      return key != null && LauncherHandler_.getInstance_(context).getMapping(key) != null;
    }
    return new Intent(Intent.ACTION_VIEW, uri).resolveActivity(context.getPackageManager()) != null;
  }

  /**
   * Meant for package URIs. The result is null when the package has no launcher activity.
   */
  public static Intent getLaunchIntent(Context context, String openUrl) {
    return context.getPackageManager().getLaunchIntentForPackage(getPackageName(openUrl));
  }

  /** The package that a package URI names, or null for another link. */
  public static String getPackageName(String openUrl) {
    if (TextUtils.isEmpty(openUrl)) {
      return null;
    }
    Uri uri = Uri.parse(openUrl);
    // The scheme must match exactly. For example, package:com.example.app gives com.example.app.
    return PACKAGE_SCHEME.equals(uri.getScheme()) ? uri.getSchemeSpecificPart() : null;
  }
}
