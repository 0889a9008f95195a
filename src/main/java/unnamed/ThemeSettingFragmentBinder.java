/*
 * Wires ThemeChooserFragment to its view. onCreate makes this fragment's own ActivityInjector the
 * current notifier while registering and creating, then puts back the previous one. onCreateView
 * falls back to inflating theme_setting, and bindViews finds the grid and loads the themes into
 * it.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.belnevia.czqgzyjsxy.R;

public final class ThemeSettingFragmentBinder extends ThemeChooserFragment implements ViewFinder , ActivityViewCallback {

  @Override
  public void onCreate(final Bundle bundle) {
    final ActivityInjector injector = ActivityInjector.replaceNotifier(this.injector);
    this.injectDependencies(bundle);
    super.onCreate(bundle);
    ActivityInjector.replaceNotifier(injector);
  }
  private final ActivityInjector injector;
  private View rootView;

  public ThemeSettingFragmentBinder() {
    this.injector = new ActivityInjector();
  }

  @Override
  public View findViewById(final int n) {
    // Returns null before the view is created or after it is destroyed.
    if (this.rootView == null) {
      return null;
    }
    return this.rootView.findViewById(n);
  }

  @Override
  public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
    this.rootView = super.onCreateView(layoutInflater, viewGroup, bundle);
    // The theme_setting layout is inflated here only when the superclass returned no view.
    if (this.rootView == null) {
      this.rootView = layoutInflater.inflate(R.layout.theme_setting, viewGroup, false);
    }
    return this.rootView;
  }

  @Override
  public void onDestroyView() {
    this.rootView = null;
    super.onDestroyView();
  }
  private void injectDependencies(final Bundle bundle) {
    ActivityInjector.registerListener(this);
  }

  @Override
  public void onViewCreated(final View view, final Bundle bundle) {
    super.onViewCreated(view, bundle);
    this.injector.notifyViewChanged(this);
  }

  @Override
  public void bindViews(final ViewFinder viewFinder) {
    this.themeGrid = (GridView)viewFinder.findViewById(R.id.theme_grid);
    // reloadThemes must come after themeGrid is assigned, since it sets the adapter on the grid.
    reloadThemes();
  }

}
