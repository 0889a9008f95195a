package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belnevia.czqgzyjsxy.R;

/**
 * A dialog with a title, a message and two buttons, which its user fills and wires.
 */
public class UploadDialog extends Dialog {

  public final TextView titleText;
  public final TextView messageText;
  public final Button firstButton;
  public final Button secondButton;

  public UploadDialog(Context context) {
    super(context);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_upload);
    titleText = (TextView) findViewById(R.id.upload_dialog_title);
    messageText = (TextView) findViewById(R.id.upload_dialog_message);
    firstButton = (Button) findViewById(R.id.upload_dialog_first);
    secondButton = (Button) findViewById(R.id.upload_dialog_second);
  }
}
