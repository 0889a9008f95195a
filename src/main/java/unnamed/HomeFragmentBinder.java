/*
 * Wires HomeFragment into its dependencies and views. In onCreate it makes its own
 * ActivityInjector the current notifier, registers itself as a listener, fills the singleton
 * fields and restores saved state. It then runs the superclass onCreate and puts back the previous
 * notifier. After the view exists, notifyViewChanged is given this fragment as a view finder;
 * bindViews looks up the five views by id and then calls startLoading.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshViewGroup;
import com.belnevia.jslibrary.R;
import com.belnevia.widget.views.DynamicEmptyView;
import com.belnevia.wisedu.activity.theme.Workspace;
import com.belnevia.wisedu.activity.v5.view.CustomScrollView;
import com.belnevia.wisedu.application.LauncherApplication_;
import com.belnevia.wisedu.bean.Visitor_;
import com.belnevia.wisedu.bean.launcher.LauncherHandler_;

/**
 * 自定义首页
 *
 */

public final class HomeFragmentBinder extends HomeFragment implements ViewFinder , ActivityViewCallback {

  @Override
  public void onCreate(final Bundle bundle) {
    // The notifier in place before this call is kept and put back after super.onCreate, so the
    // swap lasts only for this fragment's creation.
    final ActivityInjector injector = ActivityInjector.replaceNotifier(this.injector);
    this.injectDependencies(bundle);
    super.onCreate(bundle);
    ActivityInjector.replaceNotifier(injector);
  }
  private final ActivityInjector injector;
  private View rootView;

  public HomeFragmentBinder() {
    this.injector = new ActivityInjector();
  }

  /**
   * Returns null before onCreateView or after onDestroyView, since lookups go through the stored
   * root view.
   */
  @Override
  public View findViewById(final int n) {
    if (this.rootView == null) {
      return null;
    }
    return this.rootView.findViewById(n);
  }

  @Override
  public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
    this.rootView = super.onCreateView(layoutInflater, viewGroup, bundle);
    return this.rootView;
  }

  @Override
  public void onDestroyView() {
    // Cleared first so that no lookup reaches a destroyed view hierarchy.
    this.rootView = null;
    super.onDestroyView();
  }
  private void injectDependencies(final Bundle bundle) {
    ActivityInjector.registerListener(this);
    this.application = LauncherApplication_.getInstance();
    this.launcherHandler = LauncherHandler_.getInstance_(getActivity());
    this.visitor = Visitor_.getInstance_(getActivity());
    // Restoring here runs before super.onCreate, which then sets asyncPending again.
    this.restoreState(bundle);
  }

  @Override
  public void onViewCreated(final View view, final Bundle bundle) {
    super.onViewCreated(view, bundle);
    this.injector.notifyViewChanged(this);
  }

  /**
   * The ids come from two different R classes. startLoading must stay last because it uses all
   * five fields assigned above it.
   */
  @Override
  public void bindViews(final ViewFinder viewFinder) {
    this.dynamicEmptyView = (DynamicEmptyView)viewFinder.findViewById(R.id.dynamicEmptyView);
    this.workspace = (Workspace)viewFinder.findViewById(com.belnevia.czqgzyjsxy.R.id.workspace);
    this.pullRefreshLayout = (PullToRefreshViewGroup)viewFinder.findViewById(R.id.scrollview);
    this.categoryContainer = (LinearLayout)viewFinder.findViewById(com.belnevia.czqgzyjsxy.R.id.workspace_category_app);
    this.scrollView = (CustomScrollView)viewFinder.findViewById(com.belnevia.czqgzyjsxy.R.id.workspace_category_scroll);
    startLoading();
  }

  @Override
  public void onSaveInstanceState(final Bundle bundle) {
    super.onSaveInstanceState(bundle);
    // Saved under "async", the key restoreState reads.
    bundle.putBoolean("async", this.asyncPending);
  }
  private void restoreState(final Bundle bundle) {
    if (bundle != null) {
      this.asyncPending = bundle.getBoolean("async");
    }
  }

}
