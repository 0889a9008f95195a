/*
 * A dialog with no title bar whose content is a given layout, plus a builder. The builder collects
 * a title, a message and two button texts with their listeners, then writes them into the layout's
 * views. The package-private create(layout, positiveButton) fills the title and the positive
 * button. The public create() uses dialog_alert and then adds the message and the negative button.
 * Each layout must contain the ids these steps look up.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belnevia.czqgzyjsxy.R;

/**
 * The app's dialog on a layout of its own, without the window title. Its AlertDialogBuilder makes
 * a confirm dialog with a title, a message and two buttons.
 */
public class AlertDialog extends Dialog {

  public AlertDialog(Context context, int layout) {
    super(context);
    // Must come before setContentView, because Android refuses window features requested after the
    // content is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(layout);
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
      // Resolved at once through the builder's context, so resource ids are turned into plain
      // strings before create.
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
      // Passing the layout and the button id lets other layouts reuse the title and
      // positive-button steps.
      AlertDialog dialog = create(R.layout.dialog_alert, R.id.alert_dialog_positive);
      ((TextView) dialog.findViewById(R.id.alert_dialog_message)).setText(message);
      bind(dialog, R.id.alert_dialog_negative, negativeButtonText, negativeButtonClickListener,
          DialogInterface.BUTTON_NEGATIVE);
      return dialog;
    }

    /** A dialog on the layout with the title and the positive button set. */
    AlertDialog create(int layout, int positiveButton) {
      AlertDialog dialog = new AlertDialog(context, layout);
      ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
      bind(dialog, positiveButton, positiveButtonText, positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
      return dialog;
    }

    /**
     * Sets the button's text and routes a click to the listener, passing the dialog and the
     * BUTTON_ constant given in which, as DialogInterface listeners expect. The dialog is not
     * dismissed here; the listener must do that if needed.
     */
    private static void bind(final Dialog dialog, int button, String text,
        final DialogInterface.OnClickListener listener, final int which) {
      TextView view = (TextView) dialog.findViewById(button);
      view.setText(text);
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          listener.onClick(dialog, which);
        }
      });
    }
  }
}
