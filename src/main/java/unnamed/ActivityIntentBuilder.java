package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Builds the intent that starts a generated activity.
 */
public class ActivityIntentBuilder<I extends ActivityIntentBuilder<I>> {

  protected final Context context;
  protected final Intent intent;

  public ActivityIntentBuilder(Context context, Class<?> clazz) {
    this.context = context;
    this.intent = new Intent(context, clazz);
  }

  @SuppressWarnings("unchecked")
  public I put(String name, String value) {
    intent.putExtra(name, value);
    return (I) this;
  }

  @SuppressWarnings("unchecked")
  public I flags(int flags) {
    // Replaces any flags set earlier instead of adding to them.
    intent.setFlags(flags);
    return (I) this;
  }

  public void start() {
    if (!(context instanceof Activity)) {
      // A context that is not an activity can only start an activity in a new task.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  public void startForResult(int requestCode) {
    if (context instanceof Activity) {
      ((Activity) context).startActivityForResult(intent, requestCode);
    } else {
      // Without an activity no result can come back, so this falls back to a plain start.
      start();
    }
  }
}
