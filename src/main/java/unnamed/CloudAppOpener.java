package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.belnevia.wisedu.activity.WebBroswerActivity_;

/**
 * Opens a smart-campus cloud app in the in-app browser, which sends the cloud session with its
 * requests.
 */
public final class CloudAppOpener {

  /**
   * @param appPath the app's path on the cloud server, or empty to open url itself
   * @param url     the app's link; its query goes to the app's page
   */
  public static void open(Context context, String appPath, String url, String appName) {
    String page = url;
    if (!TextUtils.isEmpty(appPath)) {
      page = Uri.parse(CloudServer.getUrl()).buildUpon()
          .appendEncodedPath(appPath)
          .encodedQuery(Uri.parse(url).getEncodedQuery())
          .build().toString();
    }
    WebBroswerActivity_.createBuilder(context).setWebUrl(page).start();
  }
}
