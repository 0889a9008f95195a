/*
 * Fetches images by URL on a pool of two worker threads and hands each bitmap, or null on failure,
 * to a listener on the main thread. displayImage sets the options' placeholder at once and swaps
 * in the bitmap or the fail image when its listener is called. loadImage hands the raw result to
 * the caller's listener.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from http(s) and file URLs on worker threads and hands them over on the main
 * thread.
 */
public class ImageLoader {

  private static final String TAG = "ImageLoader";

  private static ImageLoader instance;

  /**
   * At most two fetches run at once; later ones wait in the pool's queue.
   */
  private final ExecutorService executor = Executors.newFixedThreadPool(2);

  public static synchronized ImageLoader getInstance() {
    if (instance == null) {
      instance = new ImageLoader();
    }
    return instance;
  }

  /**
   * Shows the options' loading image until the image has loaded, its fail image if loading fails
   * and its empty image when there is no URL.
   */
  public void displayImage(String url, final ImageView imageView, final DisplayOptions options) {
    // An empty or null URL never reaches the pool.
    if (TextUtils.isEmpty(url)) {
      imageView.setImageResource(options.getEmptyImage());
      return;
    }
    imageView.setImageResource(options.getLoadingImage());
    load(url, imageView, new ImageLoadListener() {
      @Override
      public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
          imageView.setImageBitmap(loadedImage);
        } else {
          imageView.setImageResource(options.getFailImage());
        }
      }
    });
  }

  public void loadImage(String url, DisplayOptions options, ImageLoadListener listener) {
    load(url, null, listener);
  }

  private void load(final String url, final View view, final ImageLoadListener listener) {
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    executor.execute(new Runnable() {
      @Override
      public void run() {
        final Bitmap bitmap = fetch(url);
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            listener.onLoadingComplete(url, view, bitmap);
          }
        });
      }
    });
  }

  /**
   * Opening and decoding errors are logged and give null, as does a stream BitmapFactory cannot
   * decode, so displayImage shows the fail image.
   */
  private Bitmap fetch(String url) {
    try (InputStream in = new URL(url).openStream()) {
      return BitmapFactory.decodeStream(in);
    } catch (Exception e) {
      Log.w(TAG, e);
      return null;
    }
  }
}
