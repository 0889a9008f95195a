package unnamed;

import android.content.Context;

import com.belnevia.czqgzyjsxy.R;

/**
 * The saved theme: 0 sliding menu, 1 tabs, 2 slider.
 */
public final class ThemeHelper {

  private static final String KEY_THEME = "theme";

  private ThemeHelper() {
  }

  public static int getTheme(Context context) {
    // With no saved theme, this gives 0 (sliding menu).
    return new ConfigStore(context).getInt(KEY_THEME, 0);
  }

  public static void saveTheme(Context context, int theme) {
    // Any int is stored; only 0 to 2 mean anything to getThemeColor.
    new ConfigStore(context).putInt(KEY_THEME, theme);
  }

  /**
   * The title bar background of the saved theme.
   */
  public static int getThemeColor(Context context) {
    // Any value other than 1 or 2, saved or default, takes the default color.
    switch (getTheme(context)) {
      case 1:
        return R.color.theme_tab;
      case 2:
        return R.color.theme_slider;
      default:
        return R.color.theme_default;
    }
  }
}
