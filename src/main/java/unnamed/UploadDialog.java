package unnamed;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.belnevia.czqgzyjsxy.R;

/**
 * A dialog with a title, a message and two buttons, which its user fills and wires.
 */
public class UploadDialog extends AlertDialog {

  /**
   * Field initializers run after super(context, R.layout.dialog_alert) returns, so these lookups
   * find views in whatever that constructor set up.
   */
  public final TextView titleText = (TextView) findViewById(R.id.dialog_title);
  public final TextView messageText = (TextView) findViewById(R.id.alert_dialog_message);
  public final Button firstButton = (Button) findViewById(R.id.alert_dialog_negative);
  public final Button secondButton = (Button) findViewById(R.id.alert_dialog_positive);

  public UploadDialog(Context context) {
    super(context, R.layout.dialog_alert);
  }
}
