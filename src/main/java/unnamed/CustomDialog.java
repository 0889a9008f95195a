package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belnevia.czqgzyjsxy.R;

/**
 * A dialog with a title, a content view and a positive button, made by its Builder.
 */
public class CustomDialog extends Dialog {

  public CustomDialog(Context context) {
    super(context);
  }

  public static class Builder {

    private final Context context;
    private String title;
    private View contentView;
    private String positiveButtonText;
    private DialogInterface.OnClickListener positiveButtonClickListener;

    public Builder(Context context) {
      this.context = context;
    }

    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    public Builder setView(View view) {
      this.contentView = view;
      return this;
    }

    public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
      this.positiveButtonText = text;
      this.positiveButtonClickListener = listener;
      return this;
    }

    public CustomDialog create() {
      final CustomDialog dialog = new CustomDialog(context);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(R.layout.dialog_custom);
      ((TextView) dialog.findViewById(R.id.custom_dialog_title)).setText(title);
      ((FrameLayout) dialog.findViewById(R.id.custom_dialog_content)).addView(contentView);
      Button positiveButton = (Button) dialog.findViewById(R.id.custom_dialog_positive);
      positiveButton.setText(positiveButtonText);
      positiveButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
      });
      return dialog;
    }
  }
}
