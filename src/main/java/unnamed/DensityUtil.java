/*
 * Scales dips by the display density, rounding to nearest: 15 dip at density 1.5 gives 22.5 + 0.5,
 * cast to 23 px.
 */
package unnamed;

import android.content.Context;

/**
 * Converts density-independent sizes to pixels.
 */
public final class DensityUtil {

  public static int dip2px(Context context, float dipValue) {
    return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
  }
}
