package unnamed;

import android.net.Uri;

/**
 * The keys under which PageTracker counts the opens of apps.
 */
public final class TrackKeys {

  private static final String HYBRID_PATH = "Hybird/";

  /** The package of a package URI; the scheme of another link. */
  public static String appKey(String openUri) {
    String packageName = AppUtils.getPackageName(openUri);
    // A link with no scheme gives null.
    return packageName != null ? packageName : Uri.parse(openUri).getScheme();
  }

  /** The name of a hybrid app: the path segment after "Hybird/" in its open URL. */
  public static String hybridKey(String openUri) {
    String name = openUri.substring(openUri.indexOf(HYBRID_PATH) + HYBRID_PATH.length());
    int end = name.indexOf('/');
    // With no further slash, the whole rest is the name.
    return end >= 0 ? name.substring(0, end) : name;
  }
}
