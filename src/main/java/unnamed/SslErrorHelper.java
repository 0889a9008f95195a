package unnamed;

import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * Answers a WebView's certificate error: the page is not loaded, as WebView does by default.
 */
public class SslErrorHelper {

  public static void handle(WebView view, SslErrorHandler handler, SslError error) {
    Log.w("SslErrorHelper", "refused " + error.getUrl() + ": " + error);
    // The handler needs exactly one answer; cancel leaves the page unloaded.
    handler.cancel();
  }
}
