package unnamed;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Told on the main thread when an image has loaded; the bitmap is null when it failed.
 */
public interface ImageLoadListener {

  void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);
}
