package unnamed;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Base of the theme screens.
 */
public abstract class BaseThemeFragment extends Fragment {

  /**
   * Starts the given activity from this fragment's activity.
   */
  protected void doActivity(Class<?> activityClass) {
    // Starts it without extras or flags.
    startActivity(new Intent(getActivity(), activityClass));
  }
}
