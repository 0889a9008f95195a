package unnamed;

import android.text.TextUtils;

/**
 * The smart-campus cloud server, whose H5 apps open as cloud apps. Its base URL (for example
 * http://host:port/cloud/) is a setting: the system property {@link #CLOUD_SERVER_URL}.
 */
public final class CloudServer {

  public static final String CLOUD_SERVER_URL = "cloud.server.url";

  public static String getUrl() {
    return System.getProperty(CLOUD_SERVER_URL);
  }

  public static boolean isCloudUrl(String url) {
    String cloudUrl = getUrl();
    // An unset or empty property means no URL counts as a cloud URL. url must not be null.
    return !TextUtils.isEmpty(cloudUrl) && url.startsWith(cloudUrl);
  }
}
