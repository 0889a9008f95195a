package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * App icons in memory, by icon URL, and the default icon shown until an icon has loaded.
 */
public class IconCache {

  private final Context context;
  /**
   * Nothing is ever removed, so icons stay as long as the cache does.
   */
  private final HashMap<String, Bitmap> icons = new HashMap<String, Bitmap>();
  private Bitmap defaultIcon;

  public IconCache(Context context) {
    this.context = context;
  }

  /**
   * One 48 dp grey square made at the first call. The same bitmap is returned to every caller.
   */
  public Bitmap getDefaultIcon() {
    if (defaultIcon == null) {
      int size = DensityUtil.dip2px(context, 48f);
      defaultIcon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
      defaultIcon.eraseColor(0xFFB0B0B0);
    }
    return defaultIcon;
  }

  public Bitmap putIcon(String url, Bitmap icon) {
    // The same URL replaces the icon kept before.
    icons.put(url, icon);
    return icon;
  }

  /** The icon kept for the URL, or the fallback. */
  public Bitmap getIcon(String url, Bitmap fallback) {
    Bitmap icon = icons.get(url);
    return icon != null ? icon : fallback;
  }
}
