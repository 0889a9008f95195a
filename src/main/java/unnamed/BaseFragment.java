package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.belnevia.sdk.model.entity.AppEventBus;
import com.belnevia.widget.titlebar.TitleBar;
import com.belnevia.wisedu.application.LauncherApplication;
import com.belnevia.wisedu.application.LauncherApplication_;

import java.io.File;

/**
 * Base of the app's fragments: injects the members, puts the title bar above the content,
 * receives the app's messages from the event bus and picks images.
 */
public abstract class BaseFragment extends Fragment implements TitleBarCallback, ImagePicker.Host {

  private final ImagePicker imagePicker = new ImagePicker(this);
  private ConfigStore config;

  /**
   * Members are injected before super.onCreate, so they are set for everything the base and its
   * subclasses do afterward.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    ((LauncherApplication) getActivity().getApplication()).getInjector().injectMembers(this);
    super.onCreate(savedInstanceState);
    // The wrapper skips a subscriber that is already registered, so a repeated onCreate does not
    // register twice.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unregistered only in onDestroy, so events still arrive while the fragment is stopped or its
    // view is gone.
    EventBus.getDefault().unregister(this);
  }

  /**
   * Inflates the layout under a title bar that this fragment sets up.
   */
  public View inflateContentView(int layoutResID) {
    // Inflated without a parent, so the layout root's own layout params are ignored.
    return TitleBar.wrap(this, getActivity().getLayoutInflater().inflate(layoutResID, null), null);
  }

  /**
   * Created at the first call from the activity attached then.
   */
  public ConfigStore getConfig() {
    if (config == null) {
      config = new ConfigStore(getActivity());
    }
    return config;
  }

  /** The application, also once this fragment is detached. */
  public Application getApplicationZ() {
    return LauncherApplication_.getInstance();
  }

  /**
   * @return true when the fragment took the back press
   */
  public boolean handleBackPress() {
    return false;
  }

  @Override
  public void initTitleBar(TitleBar titleBar) {
  }

  @Override
  public void onBackAction() {
    getActivity().onBackPressed();
  }

  @Override
  public void onGoAction() {
  }

  /**
   * The greenrobot bus finds this by its onEvent name; renaming it stops delivery.
   */
  public void onEvent(AppEventBus event) {
    onMessageNotify(event);
  }

  public void onMessageNotify(AppEventBus event) {
  }

  /**
   * Null while the fragment is not attached.
   */
  @Override
  public Context getContext() {
    return getActivity();
  }

  public void doCamera(boolean decode) {
    imagePicker.doCamera(decode);
  }

  public void doGallery(boolean decode) {
    imagePicker.doGallery(decode);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Every result is passed on, including requests the picker did not start.
    super.onActivityResult(requestCode, resultCode, data);
    imagePicker.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onReturnImageUri(String path) {
    // Without the decode flag nothing happens here.
    if (imagePicker.isDecode()) {
      imagePicker.decodeBitmap(path, null);
    }
  }

  @Override
  public void onReturnBitmap(String uri, ImageView imageView, Bitmap bitmap, File file) {
  }
}
