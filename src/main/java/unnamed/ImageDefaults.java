package unnamed;

/**
 * The display options images use unless told otherwise.
 */
public final class ImageDefaults {

  /**
   * The same instance as DisplayOptions.iconOptions.
   */
  public static final DisplayOptions DEFAULT = DisplayOptions.iconOptions;
}
