/*
 * Holds three drawable ids that ImageLoader shows for loading, empty and failed images, filled
 * through Builder; two shared presets cover icons and avatars.
 */
package unnamed;

import com.belnevia.czqgzyjsxy.R;

/**
 * The images an ImageView shows while its image loads, when it has no URL and when loading fails.
 */
public class DisplayOptions {

  /**
   * Icons show the loading image also when they have no URL.
   */
  public static final DisplayOptions iconOptions = builder()
      .setLoadingImage(R.drawable.image_loading)
      .setEmptyImage(R.drawable.image_loading)
      .setFailImage(R.drawable.image_fail)
      .build();

  /**
   * Avatars keep the avatar picture in every state, so a failed load looks the same as no avatar.
   */
  public static final DisplayOptions AVATAR = builder()
      .setLoadingImage(R.drawable.image_avatar)
      .setEmptyImage(R.drawable.image_avatar)
      .setFailImage(R.drawable.image_avatar)
      .build();

  private int loadingImage;
  private int emptyImage;
  private int failImage;

  public static Builder builder() {
    return new Builder();
  }

  public int getLoadingImage() {
    return loadingImage;
  }

  public int getEmptyImage() {
    return emptyImage;
  }

  public int getFailImage() {
    return failImage;
  }

  public static class Builder {

    private final DisplayOptions options = new DisplayOptions();

    /**
     * Copies all three ids from another options object, so later setters can override just one.
     */
    public Builder setDefault(DisplayOptions defaults) {
      return setLoadingImage(defaults.loadingImage).setEmptyImage(defaults.emptyImage)
          .setFailImage(defaults.failImage);
    }

    public Builder setLoadingImage(int resId) {
      options.loadingImage = resId;
      return this;
    }

    public Builder setEmptyImage(int resId) {
      options.emptyImage = resId;
      return this;
    }

    public Builder setFailImage(int resId) {
      options.failImage = resId;
      return this;
    }

    /**
     * Returns the instance the setters filled, not a copy.
     */
    public DisplayOptions build() {
      return options;
    }
  }
}
