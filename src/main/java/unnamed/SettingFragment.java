/*
 * Inflates the settings layout and makes its theme row open the theme settings inside a generic
 * activity that hosts a fragment.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnevia.czqgzyjsxy.R;
import com.belnevia.wisedu.activity.theme.FragmentInstaniateActivity_;

/**
 * The settings screen: an entry that opens the theme choice.
 */
public class SettingFragment extends Fragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_setting, container, false);
    view.findViewById(R.id.setting_theme).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The hosting activity receives the binder's class name and instantiates that fragment
        // from it. The settings string becomes the screen's title.
        FragmentInstaniateActivity_.intent(getActivity())
            .fragmentClassName(ThemeSettingFragmentBinder.class.getName())
            .title(getString(R.string.setting_theme)).start();
      }
    });
    return view;
  }
}
