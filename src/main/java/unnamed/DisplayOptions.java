package unnamed;

import com.belnevia.czqgzyjsxy.R;

/**
 * The images an ImageView shows while its image loads, when it has no URL and when loading fails.
 */
public class DisplayOptions {

  public static final DisplayOptions iconOptions = builder()
      .setLoadingImage(R.drawable.image_loading)
      .setEmptyImage(R.drawable.image_loading)
      .setFailImage(R.drawable.image_fail)
      .build();

  public static final DisplayOptions AVATAR = builder()
      .setLoadingImage(R.drawable.image_avatar)
      .setEmptyImage(R.drawable.image_avatar)
      .setFailImage(R.drawable.image_avatar)
      .build();

  private int loadingImage;
  private int emptyImage;
  private int failImage;

  private DisplayOptions(Builder builder) {
    loadingImage = builder.loadingImage;
    emptyImage = builder.emptyImage;
    failImage = builder.failImage;
  }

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

    private int loadingImage;
    private int emptyImage;
    private int failImage;

    public Builder setDefault(DisplayOptions options) {
      loadingImage = options.loadingImage;
      emptyImage = options.emptyImage;
      failImage = options.failImage;
      return this;
    }

    public Builder setLoadingImage(int resId) {
      loadingImage = resId;
      return this;
    }

    public Builder setEmptyImage(int resId) {
      emptyImage = resId;
      return this;
    }

    public Builder setFailImage(int resId) {
      failImage = resId;
      return this;
    }

    public DisplayOptions build() {
      return new DisplayOptions(this);
    }
  }
}
