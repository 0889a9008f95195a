package unnamed;

/**
 * Badge texts for counts.
 */
public final class NumberFormatUtils {

  /**
   * The count as badge text; counts over 99 show as "99+".
   */
  public static String formatCount(long count) {
    // Zero and negative counts pass through unchanged; 100 gives "99+".
    return count > 99 ? "99+" : String.valueOf(count);
  }
}
