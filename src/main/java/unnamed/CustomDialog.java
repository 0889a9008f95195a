package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.belnevia.czqgzyjsxy.R;

/**
 * A dialog with a title, a content view and a positive button, made by its Builder.
 */
public class CustomDialog {

  public static class Builder extends AlertDialog.AlertDialogBuilder {

    private View contentView;

    public Builder(Context context) {
      super(context);
    }

    public Builder setView(View view) {
      this.contentView = view;
      return this;
    }

    @Override
    public AlertDialog create() {
      // The content view is added after the dialog is built. setView must come before create(). A
      // null view, or one that already has a parent, makes addView throw.
      AlertDialog dialog = create(R.layout.dialog_custom, R.id.custom_dialog_positive);
      ((FrameLayout) dialog.findViewById(R.id.custom_dialog_content)).addView(contentView);
      return dialog;
    }
  }
}
