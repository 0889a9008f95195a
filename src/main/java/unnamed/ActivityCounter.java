package unnamed;

import android.os.Build;

public final class ActivityCounter {

  private ActivityCounter() {
  }

  public static int getSdkVersion() {
    return Build.VERSION.SDK_INT;
  }
}
