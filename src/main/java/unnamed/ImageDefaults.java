package unnamed;

import com.belnevia.czqgzyjsxy.R;

/**
 * The display options images use unless told otherwise.
 */
public final class ImageDefaults {

  public static final DisplayOptions DEFAULT = DisplayOptions.builder()
      .setLoadingImage(R.drawable.image_loading)
      .setEmptyImage(R.drawable.image_loading)
      .setFailImage(R.drawable.image_fail)
      .build();

  private ImageDefaults() {
  }
}
