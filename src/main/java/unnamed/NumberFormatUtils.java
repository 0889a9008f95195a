package unnamed;

/**
 * Badge texts for counts.
 */
public final class NumberFormatUtils {

  private NumberFormatUtils() {
  }

  /**
   * The count as badge text; counts over 99 show as "99+".
   */
  public static String formatCount(long count) {
    if (count > 99) {
      return "99+";
    }
    return String.valueOf(count);
  }
}
