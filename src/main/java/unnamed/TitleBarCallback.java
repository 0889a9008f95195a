package unnamed;

import com.belnevia.widget.titlebar.TitleBar;

/**
 * A screen with a title bar: sets it up and answers its left (back) and right (go) actions.
 */
public interface TitleBarCallback {

  void initTitleBar(TitleBar titleBar);

  void onBackAction();

  void onGoAction();
}
