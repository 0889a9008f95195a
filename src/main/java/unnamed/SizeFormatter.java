package unnamed;

import java.util.Locale;

/**
 * Formats a size in bytes for display: B, KB or MB.
 */
public class SizeFormatter {

  /**
   * 1023 gives "1023 B" and 1536 gives "1.5 KB"; Locale.US keeps the decimal point a dot.
   */
  public static String format(long size) {
    if (size < 1024) {
      return size + " B";
    }
    if (size < 1024 * 1024) {
      return String.format(Locale.US, "%.1f KB", size / 1024f);
    }
    return String.format(Locale.US, "%.1f MB", size / (1024f * 1024f));
  }
}
