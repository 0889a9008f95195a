package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks an image with the camera or from the gallery, by intent, for an activity or a fragment.
 * The picked image reaches the host as a file:// URI; decodeBitmap hands it back as a bitmap.
 */
public class ImagePicker {

  /**
   * Request codes that the host passes back to onActivityResult; they tell a camera result from a
   * gallery one.
   */
  public static final int REQUEST_CAMERA = 0x5101;
  public static final int REQUEST_GALLERY = 0x5102;

  /**
   * The screen that starts the pick and receives its result.
   */
  public interface Host {

    Context getContext();

    void startActivityForResult(Intent intent, int requestCode);

    void onReturnImageUri(String path);

    void onReturnBitmap(String uri, ImageView imageView, Bitmap bitmap, File file);
  }

  private final Host host;
  private File captureFile;
  /**
   * Set by the last doCamera or doGallery call; the host reads it through isDecode to decide
   * whether to call decodeBitmap.
   */
  private boolean decode;

  public ImagePicker(Host host) {
    this.host = host;
  }

  /**
   * @param decode whether the picked image is also decoded and handed to onReturnBitmap
   */
  public void doCamera(boolean decode) {
    this.decode = decode;
    // The camera writes straight into this cache file through EXTRA_OUTPUT, so the result intent
    // carries no image.
    captureFile = newImageFile();
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
    host.startActivityForResult(intent, REQUEST_CAMERA);
  }

  public void doGallery(boolean decode) {
    this.decode = decode;
    Intent intent = new Intent(Intent.ACTION_PICK);
    intent.setType("image/*");
    host.startActivityForResult(intent, REQUEST_GALLERY);
  }

  public boolean isDecode() {
    return decode;
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A cancelled pick ends here, and the host is not called.
    if (resultCode != Activity.RESULT_OK) {
      return;
    }
    // captureFile is only set by doCamera; without it there is no file to report.
    if (requestCode == REQUEST_CAMERA && captureFile != null) {
      host.onReturnImageUri(Uri.fromFile(captureFile).toString());
    } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
      File file = newImageFile();
      try {
        InputStream in = host.getContext().getContentResolver().openInputStream(data.getData());
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
          out.write(buffer, 0, n);
        }
        in.close();
        out.close();
      } catch (Exception e) {
        Logger.getInstance().d(e);
        return;
      }
      host.onReturnImageUri(Uri.fromFile(file).toString());
    }
  }

  /**
   * @param uri the picked image's file:// URI or path
   */
  public void decodeBitmap(String uri, ImageView imageView) {
    String path = Uri.parse(uri).getPath();
    // decodeFile gives null for an undecodable file; the host is still called, with a null bitmap.
    Bitmap bitmap = BitmapFactory.decodeFile(path);
    if (imageView != null && bitmap != null) {
      imageView.setImageBitmap(bitmap);
    }
    host.onReturnBitmap(uri, imageView, bitmap, new File(path));
  }

  private File newImageFile() {
    // Named "pick_" plus the current milliseconds, in the app's cache directory.
    return new File(host.getContext().getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
  }
}
