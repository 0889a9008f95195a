/*
 * Singleton that writes any object to the debug log under one fixed tag; a null message is logged
 * as "null".
 */
package unnamed;

import android.util.Log;

public final class Logger {

  private static final Logger INSTANCE = new Logger();

  public static Logger getInstance() {
    return INSTANCE;
  }

  public void d(Object message) {
    Log.d("Launcher", String.valueOf(message));
  }
}
