package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belnevia.czqgzyjsxy.R;

/**
 * A confirm dialog with a title, a message and two buttons, made by its AlertDialogBuilder.
 */
public class AlertDialog extends Dialog {

  public AlertDialog(Context context) {
    super(context);
  }

  public static class AlertDialogBuilder {

    private final Context context;
    private String title;
    private String message;
    private String positiveButtonText;
    private DialogInterface.OnClickListener positiveButtonClickListener;
    private String negativeButtonText;
    private DialogInterface.OnClickListener negativeButtonClickListener;

    public AlertDialogBuilder(Context context) {
      this.context = context;
    }

    public AlertDialogBuilder setTitle(int title) {
      return setTitle(context.getString(title));
    }

    public AlertDialogBuilder setTitle(String title) {
      this.title = title;
      return this;
    }

    public AlertDialogBuilder setMessage(String message) {
      this.message = message;
      return this;
    }

    public AlertDialogBuilder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
      return setPositiveButton(context.getString(text), listener);
    }

    public AlertDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
      this.positiveButtonText = text;
      this.positiveButtonClickListener = listener;
      return this;
    }

    public AlertDialogBuilder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
      return setNegativeButton(context.getString(text), listener);
    }

    public AlertDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
      this.negativeButtonText = text;
      this.negativeButtonClickListener = listener;
      return this;
    }

    public AlertDialog create() {
      final AlertDialog dialog = new AlertDialog(context);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(R.layout.dialog_alert);
      ((TextView) dialog.findViewById(R.id.alert_dialog_title)).setText(title);
      ((TextView) dialog.findViewById(R.id.alert_dialog_message)).setText(message);
      Button positiveButton = (Button) dialog.findViewById(R.id.alert_dialog_positive);
      positiveButton.setText(positiveButtonText);
      positiveButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
      });
      Button negativeButton = (Button) dialog.findViewById(R.id.alert_dialog_negative);
      negativeButton.setText(negativeButtonText);
      negativeButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
      });
      return dialog;
    }
  }
}
