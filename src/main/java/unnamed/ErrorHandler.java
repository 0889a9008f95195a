package unnamed;

import android.content.Context;

/**
 * Reports a failed call to the user.
 */
public final class ErrorHandler {

  private ErrorHandler() {
  }

  public static void handle(Context context, Exception exception) {
    Logger.getInstance().d(exception);
    // An exception without a message shows the text "null".
    ToastUtils.show(context, String.valueOf(exception.getMessage()));
  }
}
