/*
 * Builds the home screen: a poster carousel, a module of favourite apps and one module per app
 * category, all stacked in a container inside a pull-to-refresh scroll view. onCreate registers
 * this fragment as the poster loader's callback, as an application status listener and on the
 * EventBus. startLoading, run once the views are bound, starts the loader. The loader then drives
 * onStartBinding, which clears old views, then bindPosters and bindItems, which add new ones, then
 * onFinishBinding. Favourite apps are fetched separately into favorAppList and read only when
 * bindItems runs. Pull-to-refresh, an AppEvent with action 1 and a hybrid install change all
 * restart the loader.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.inject.Inject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshViewGroup;
import com.belnevia.czqgzyjsxy.R;
import com.belnevia.scc.api.internal.application.TAppCategory;
import com.belnevia.scc.api.internal.application.TUserApplication;
import com.belnevia.scc.api.internal.standard.TOSType;
import com.belnevia.scc.api.open.application.OApplicationService;
import com.belnevia.scc.api.open.poster.OPosterService;
import com.belnevia.scc.api.type.TStatus;
import com.belnevia.sdk.model.entity.AppEventBus;
import com.belnevia.sdk.ui.view.BadgeView;
import com.belnevia.sdk.ui.view.advance.lancher.Workspace;
import com.belnevia.widget.poster.Poster;
import com.belnevia.widget.poster.PosterView;
import com.belnevia.widget.titlebar.TitleBar;
import com.belnevia.widget.views.DynamicEmptyView;
import com.belnevia.wisedu.activity.app.AppStatus;
import com.belnevia.wisedu.activity.theme.FragmentInstaniateActivity_;
import com.belnevia.wisedu.activity.v5.view.CategoryAppView;
import com.belnevia.wisedu.activity.v5.view.CustomScrollView;
import com.belnevia.wisedu.application.LauncherApplication;
import com.belnevia.wisedu.bean.Visitor;
import com.belnevia.wisedu.bean.launcher.LauncherHandler;
import com.belnevia.wisedu.provider.ApplicationInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * @ClassName: HomeFragment
 * @Description: 新版工作空间
 *
 */
public class HomeFragment extends BaseFragment implements AppRecordHelper.PosterLoaderCallback,
    com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ViewGroup>,
    Workspace.OnScreenChangeListener, PosterView.OnItemClickListener, CustomScrollView.OnScrollChangeListener {

  /**
   * These three are not set here; the binder subclass assigns them in injectDependencies before
   * onCreate runs.
   */
  LauncherHandler launcherHandler;
  LauncherApplication application;
  Visitor visitor;

  /**
   * The view fields are assigned in the subclass's bindViews, which then calls startLoading, so
   * they are null before that.
   */
  com.belnevia.wisedu.activity.theme.Workspace workspace;
  PullToRefreshViewGroup pullRefreshLayout;
  /**
   * Replaced by a fresh copy on every bindItems; loadCategories callbacks compare against this
   * reference to drop stale answers.
   */
  ArrayList<ApplicationInfo> appList;

  private AppRecordHelper posterLoader;
  private IconCache iconCache;

  @Inject
  private OPosterService.AsyncIface posterService;
  LinearLayout categoryContainer;
  CustomScrollView scrollView;
  /**
   * Index-aligned with the category names from the server: entry i holds the apps of category i.
   */
  private ArrayList<ArrayList<ApplicationInfo>> categoryAppLists;
  DynamicEmptyView dynamicEmptyView;

  @Inject
  private AppStatus mAppStatus;
  @Inject
  private OApplicationService.AsyncIface mApplicationIface;

  private boolean paused = true;

  /**
   * When true, startLoading runs a second loader pass with the last flag true and shows the
   * loading view; it is cleared after that first use and saved across state saves under "async".
   */
  boolean asyncPending = false;

  private PosterView<Poster> posterView;
  private BadgeView badgeView;

  private View badgeAnchorView;
  private Workspace screenIndicator;
  private LayoutInflater mInflater;

  /**
   * Filled by the loadFavorApps callback and read by addFavorView; the list instance is kept and
   * refilled, never replaced.
   */
  private ArrayList<ApplicationInfo> favorAppList = new ArrayList<ApplicationInfo>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Log.v("HomeNewFragnment", "HomeFragnment onCreate");

    // Kept for addWorkspaceScreen and createPosterView, which inflate without the inflater passed
    // to onCreateView.
    mInflater = getActivity().getLayoutInflater();
    // The loader returned here calls back into onStartBinding, bindPosters, bindItems and
    // onFinishBinding; onDestroy removes this callback.
    posterLoader = application.setLoaderCallback(this);
    iconCache = application.getIconCache();
    application.addStatusListener(mStatusListener);
    // This runs after the binder's restoreState, so the value restored from the bundle is replaced
    // by true here.
    asyncPending = true;

    // Needed for onEvent to receive AppEvent; onDestroy unregisters.
    EventBus.getDefault().register(HomeFragment.this);
  }

  /**
   * Must run only after the view fields are set, because it attaches listeners to
   * pullRefreshLayout and scrollView and touches workspace and dynamicEmptyView.
   */
  void startLoading() {
    workspace.setHapticFeedbackEnabled(false);

    pullRefreshLayout.setOnRefreshListener(this);
    scrollView.setScrollViewListener(HomeFragment.this);

    posterLoader.startLoader(application, true, false);
    if (asyncPending) {
      asyncPending = false;

      // The loading view stays up until onFinishBinding hides it.
      dynamicEmptyView.showLoading();
      // Same arguments as a pull-to-refresh reload.
      posterLoader.startLoader(application, true, true);
    }

    // Guests never request favourites, so favorAppList stays empty and addFavorView adds nothing
    // for them.
    if (!visitor.isGuest()) {
      loadFavorApps();
    }

  }

  /**
   * 加载常用应用
   *
   */
  public void loadFavorApps() {

    // Each returned TUserApplication is mapped field by field into an ApplicationInfo, so the
    // favourite module uses the same item type as the category modules.
    mApplicationIface.queryFavorApplications(TOSType.Android,
        new AsyncCallback<List<TUserApplication>>() {
          @Override
          public void onComplete(List<TUserApplication> result) {
            // Only rebuilds the list. It is read by addFavorView during bindItems, so a result
            // that arrives after a bind appears on the next bind. A reply after the fragment has
            // left is dropped.
            if (getActivity() == null) {
              return;
            }
            // Cleared before refilling so repeated refreshes replace the favourites instead of
            // appending duplicates.
            favorAppList.clear();
            for (int i = 0; i < result.size(); i++) {
              ApplicationInfo ai = new ApplicationInfo();
              ai.appId = result.get(i).getApp().getId();
              ai.title = result.get(i).getApp().getName();
              ai.iconUrl = UrlHelper.getImageUrl(result.get(i).getApp().getIcon());
              ai.intallUrl = result.get(i).getApp().getInstallUrl();
              ai.openUrl = result.get(i).getApp().getOpenUrl();
              ai.runType = result.get(i).getApp().getRunType().getValue();
              ai.operateType = result.get(i).getApp().getListType().getValue();
              // The icon is looked up in the shared icon cache by its resolved URL.
              ai.iconBitmap = iconCache.getIcon(ai.iconUrl, null);
              ai.downloadUrl = result.get(i).getApp().getInstallUrl();
              ai.osType = result.get(i).getApp().getOsType().getValue();
              ai.sync = 1;

              // The version check needs the activity, which the null check above guarantees.
              ai.newVersion = mAppStatus
                  .checkHybirdNewVersion(getActivity(),
                      result.get(i).getApp());
              ai.h5 = result.get(i).getApp().getH5();
              favorAppList.add(ai);

            }
          }

          @Override
          public void onError(Exception ex) {
            ex.printStackTrace();
            // The toast prefixes the exception message with "HomeNewFragment"; none once the
            // fragment has left.
            if (getActivity() != null) {
              ToastUtils.show(getActivity(), "HomeNewFragment" + ex.getMessage());
            }

          }
        });

  }

  @Override
  public void onResume() {
    super.onResume();
    paused = false;
  }

  @Override
  public void onPause() {
    super.onPause();
    // The carousel's auto-scroll stops while paused and restarts only at the next onFinishBinding.
    paused = true;

    if (posterView != null) {
      posterView.stopAutoScroll();
    }
    // Any category view in edit mode leaves it when the fragment pauses.
    handleBackPress();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    posterLoader.removeCallback(HomeFragment.this);
    application.removeStatusListener(mStatusListener);
    EventBus.getDefault().unregister(HomeFragment.this);
  }

  private LauncherApplication.OnStatusChangedListener mStatusListener = new LauncherApplication.OnStatusChangedListener() {

    @Override
    public void onDownloadStatusChanged() {
    }

    @Override
    public void onAppInstallStatusChanged() {
    }

    // Only a hybrid install change reloads; download and install status changes are ignored.
    @Override
    public void onHyBirdInstallStatusChanged() {
      // reload layout.
      posterLoader.startLoader(application, true, false);
    }
  };

  /**
   * Runs before each bind so the posters, favourites and categories added later do not stack on
   * the old ones. Views are removed with the InLayout variant, which skips requesting a layout;
   * onFinishBinding requests one for both containers.
   */
  @Override
  public void onStartBinding() {
    Log.v("HomeNewFragnment", "startBinding...");
    if (posterView != null) {
      posterView.stopAutoScroll();
    }
    int screenCount = workspace.getChildCount();
    for (int i = 0; i < screenCount; i++) {
      ViewGroup screen = (ViewGroup) workspace.getChildAt(i);
      screen.removeAllViewsInLayout();
    }

    categoryContainer.removeAllViewsInLayout();
    if (categoryAppLists != null) {
      categoryAppLists.clear();
    }
  }

  @Override
  public void bindPosters(ArrayList<Poster> posters) {
    // The poster list is copied before it is saved locally and handed to the carousel.
    ArrayList<Poster> list = new ArrayList<Poster>(posters);
    visitor.saveLocalPoster(list);
    // A null result means there were no posters; nothing is added and posterView is null, so the
    // lifecycle calls that scroll it are skipped.
    View v = createPosterView(list, 0);
    if (v != null) {
      // The carousel is given a fixed height of 185 dp, converted to pixels for the current
      // device.
      RelativeLayout.LayoutParams pLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getActivity(), 185f));
      v.setLayoutParams(pLP);
      // The poster goes into the category container, above any modules added later in the same
      // bind.
      categoryContainer.addView(v);
    }

  }

  @Override
  public void bindItems(ArrayList<ApplicationInfo> applications) {
    Log.v("HomeNewFragnment", "bindItems...");
    // An earlier loadCategories call that is still pending no longer holds appList, so its answer
    // adds nothing.
    if (appList != null) {
      appList.clear();
    }

    // A new list is made so the reference held by any older pending loadCategories call no longer
    // matches appList.
    appList = new ArrayList<ApplicationInfo>(applications);
    visitor.saveLocalApps(appList);

    // Category modules are added asynchronously when listAppCategory answers, while the favourite
    // module below is added at once.
    loadCategories(appList);

    if (!visitor.isGuest()) {
      addFavorView();
    }

  }

  /**
   * Adds a screen only when there is none at the index yet.
   */
  private void addWorkspaceScreen(int index) {
    // Adds at most one screen per call. For example, index 2 with no screens present adds a single
    // screen, not three.
    if (index >= workspace.getChildCount()) {
      workspace.addView(mInflater.inflate(R.layout.workspace_screen, workspace, false));
    }
  }

  /**
   * Only screen 0 is created before the lookup, and the only caller passes 0. The screen is used
   * as the parent only for layout parameters, since the view is not attached to it.
   */
  private View createPosterView(ArrayList<Poster> posters, int screen) {
    View v = null;
    if (posters.size() > 0) {
      addWorkspaceScreen(0);
      v = mInflater.inflate(R.layout.workspace_poster,
          (ViewGroup) workspace.getChildAt(screen), false);
      PosterView<Poster> pv = (PosterView<Poster>) v;
      pv.setOnItemClickListener(HomeFragment.this);
      pv.setDatasource(posters);
      // Kept in a field so that onStartBinding, onPause and onFinishBinding can stop or start its
      // auto-scroll.
      posterView = pv;
    } else {
      posterView = null;
    }
    return v;

  }

  @Override
  public void onFinishBinding() {

    Log.v("HomeNewFragnment", "finishBindingItems...");
    // The screen count is recorded in the WorkspaceConfig singleton after each bind.
    WorkspaceConfig.getInstance().setScreenCount(workspace.getChildCount());
    if (posterView != null) {
      posterView.startAutoScroll();
    }

    // The workspace is hidden when it has no first screen, or when that screen has no children.
    if ((workspace.getChildAt(0) == null)
        || (((ViewGroup) (workspace.getChildAt(0))).getChildCount() == 0)) {
      workspace.setVisibility(View.GONE);
    }

    categoryContainer.requestLayout();
    workspace.requestLayout();

    // Ends both the pull-to-refresh indicator and the loading view shown in startLoading,
    // whichever started the load.
    pullRefreshLayout.onRefreshComplete();
    dynamicEmptyView.hideLoading();

  }

  /**
   * An empty or null URI makes the click do nothing. Otherwise the view is logged through
   * posterService without a callback, and the URI is opened through launcherHandler.
   */
  public void onPosterClicked(View view, Poster poster) {
    String uri = poster.getUri();
    Log.i("HomeNewFragnment", "onItemClickChanged t = " + poster.getUri());
    if (!TextUtils.isEmpty(uri)) {
      // log poster item click action.
      posterService.addPosterView(poster.getId(), null);
      launcherHandler.start(getActivity(), poster.getUri());
    }
  }

  /**
   * The edit mode flag is static on CategoryAppView, so it covers every category module at once.
   * Returns true only when edit mode was on and has now been left.
   */
  @Override
  public boolean handleBackPress() {
    boolean flag = false;
    if (CategoryAppView.editMode) {
      CategoryAppView.exitEditMode();
      flag = true;
    }
    return flag;
  }

  /**
   * A pull leaves edit mode first, then reloads favourites for signed-in users and restarts the
   * loader with its last flag true. onFinishBinding ends the refresh indicator.
   */
  @Override
  public void onRefresh(
      com.handmark.pulltorefresh.library.PullToRefreshBase<ViewGroup> refreshView) {
    CategoryAppView.exitEditMode();
    // 刷新常用应用
    if (!visitor.isGuest()) {
      loadFavorApps();
    }
    posterLoader.startLoader(application, true, true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflateContentView(R.layout.fragment_new_home);
  }

  @Override
  public void initTitleBar(TitleBar titleBar) {
    // A "title" argument set to true switches the bar from mode 5 to mode 0.
    titleBar.setMode(5);
    titleBar.setRightActionImage(com.belnevia.jslibrary.R.drawable.com_bt_ttb_setting);
    titleBar.setTitleName(R.string.home_name);
    titleBar.setBackgroundResource(ThemeHelper.getThemeColor(getActivity()));
    if (getArguments() != null && getArguments().getBoolean("title")) {
      titleBar.setMode(0);
    }
  }

  @Override
  public void onBackAction() {
    Log.v("HomeNewFragnment", "onBackAction...");
    handleBackPress();
  }

  /**
   * The right action opens SettingFragment inside FragmentInstaniateActivity_, with the settings
   * title.
   */
  @Override
  public void onGoAction() {
    Log.v("HomeNewFragnment", "onGoAction...");
    FragmentInstaniateActivity_.intent(getActivity())
        .fragmentClassName(SettingFragment.class.getName())
        .title(getString(R.string.main_behind_setting)).start();
  }

  /**
   * Only events of type 0 are handled, and nothing is drawn until both the activity and
   * badgeAnchorView exist. The badge is created once and then reused.
   */
  @Override
  public void onMessageNotify(AppEventBus events) {

    if (events.getType() == 0) {
      long num = events.getMessageNum();
      Log.v("HomeNewFragnment", "onMessageNotify num = " + num);
      if (getActivity() != null && badgeAnchorView != null) {

        if (badgeView == null) {
          badgeView = new BadgeView(getActivity(), badgeAnchorView);
        }
        if (visitor.isGuest()) {
          badgeView.hide();
        } else {
          // A count of -1 means the stored "unread_count_message" value is used, defaulting to 0.
          // For example, -1 with 3 stored shows 3, while -1 with nothing stored hides the badge.
          if (num == -1) {
            num = getConfig().getLong(
                "unread_count_message", 0L);
          }
          if (num > 0) {
            badgeView.setBackgroundResource(R.drawable.com_tip_bg);
            badgeView.setText(NumberFormatUtils.formatCount(num));
            badgeView.setBadgeMargin(0, 1);
            badgeView.show();
          } else {
            badgeView.hide();
          }
        }
      }
    }
  }

  @Override
  public void onScreenChanged(int whichScreen) {
    if (screenIndicator != null) {
      screenIndicator.setCurrentScreen(whichScreen);
    }
  }

  @Override
  public void onItemClick(View view, Object routeable) {
    // The clicked item is cast to Poster, so the carousel must only hold posters.
    onPosterClicked(view, (Poster) routeable);
  }

  @Override
  public void onScreenScrollEnd(int whichScreen) {

  }

  /**
   * The category list is requested with a null first argument and an empty status set. Apps are
   * grouped in the callback, which ignores answers that belong to a superseded appList.
   */
  private void loadCategories(final ArrayList<ApplicationInfo> apps) {

    HashSet<TStatus> tStatus = new HashSet<TStatus>();

    mApplicationIface.listAppCategory(null, tStatus,
        new AsyncCallback<List<TAppCategory>>() {

          @Override
          public void onComplete(List<TAppCategory> result) {
            Log.v("HomeNewFragnment", "listAppCategory...");
            if (apps != appList || getActivity() == null) {
              return;
            }
            ArrayList<String> categoryList = new ArrayList<String>();
            categoryAppLists = new ArrayList<ArrayList<ApplicationInfo>>();

            if (apps.size() != 0) {
              // 按分类对所有应用进行归类
              ArrayList<ApplicationInfo> list;
              // For example, if the server returns [A, B], an app in category B goes to list 1,
              // while an app in C or with no category is dropped.
              for (TAppCategory tAppCategory : result) {
                categoryList.add(tAppCategory.getName());
                list = new ArrayList<ApplicationInfo>();
                categoryAppLists.add(list);
              }

              // Apps with a null category or one the server did not return are left out;
              // duplicate names resolve to the first index.
              for (ApplicationInfo info : apps) {
                String cate = info.category;
                if (cate != null && categoryList.contains(cate)) {
                  int index = categoryList.indexOf(cate);
                  ArrayList<ApplicationInfo> appInfoList = categoryAppLists.get(index);
                  appInfoList.add(info);
                }
              }
            } else {

              // With no apps there is a single group holding only the install placeholder, so one
              // module still shows.
              ArrayList<ApplicationInfo> list = new ArrayList<ApplicationInfo>();
              categoryAppLists.add(list);
              // add install app occupied
              ArrayList<ApplicationInfo> appInfoList = categoryAppLists.get(0);
              appInfoList.add(application.getInstallAppPlaceholder());
            }

            // The modules are appended after whatever the container already holds, such as the
            // poster and the favourites.
            addCategoryViews();
          }

          // No category views are added; the error is shown.
          @Override
          public void onError(Exception ex) {
            ErrorHandler.handle(getApplicationZ(), ex);
          }
        });
  }

  /**
   * 为常用添加一个模块
   *
   */
  private void addFavorView() {
    // The favourites module is the only one built with true as its fourth argument; the category
    // modules pass false.
    if (favorAppList.size() > 0) {
      CategoryAppView category = new CategoryAppView(getActivity(),
          favorAppList, iconCache, true, launcherHandler, mApplicationIface);
      categoryContainer.addView(category);
      category.refresh();
    }
  }

  /**
   * 每个分类添加一个模块
   *
   */
  private void addCategoryViews() {
    CategoryAppView category;
    for (ArrayList<ApplicationInfo> apps : categoryAppLists) {

      // Categories that received no apps get no module.
      if (apps.size() > 0) {
        category = new CategoryAppView(getActivity(), apps, iconCache, false, launcherHandler, mApplicationIface);
        categoryContainer.addView(category);
        category.refresh();
      }

    }

  }

  @Override
  public void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy) {
    // Pull-to-refresh takes touches only when the scroll view is at the top, judged by either its
    // current scroll position or the new y being 0.
    if (scrollView.getScrollY() == 0 || y == 0) {
      pullRefreshLayout.setTouchEvent(true);
    } else {
      pullRefreshLayout.setTouchEvent(false);
    }
  }
  
  //======= AppEvent===========
  
  public void onEvent(AppEvent appEvent) {
    // An event with action 1 runs the same reload as a manual pull.
    if(appEvent.getAction() == 1) {
      onRefresh(pullRefreshLayout);
    }
  }
}
