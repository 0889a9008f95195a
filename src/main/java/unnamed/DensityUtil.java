package unnamed;

import android.content.Context;

/**
 * Converts density-independent sizes to pixels.
 */
public final class DensityUtil {

  private DensityUtil() {
  }

  public static int dip2px(Context context, float dipValue) {
    float scale = context.getResources().getDisplayMetrics().density;
    return (int) (dipValue * scale + 0.5f);
  }
}
