/*
 * Generated launcher activity that fills the fields of MainSliderActivity before the parent's
 * onCreate runs, then sets the red-theme layout. It fills the six tab labels from string
 * resources, takes the application, visitor and launcher-handler singletons, and sets currentTab
 * and uri from intent extras and then from saved state. Each setContentView overload tells the
 * injector the view changed, and bindViews looks up the two TabHosts, the drawer and the version
 * label before calling afterViews. IntentBuilder starts this activity with an optional "uri"
 * extra.
 */
package com.belnevia.wisedu.activity.theme;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnevia.czqgzyjsxy.R;
import com.belnevia.widget.tab.TabHost;
import com.belnevia.wisedu.application.LauncherApplication_;
import com.belnevia.wisedu.bean.Visitor_;
import com.belnevia.wisedu.bean.launcher.LauncherHandler_;

import unnamed.ActivityIntentBuilder;
import unnamed.ViewFinder;
import unnamed.ActivityViewCallback;
import unnamed.ActivityInjector;

public final class MainSliderActivity_
  extends MainSliderActivity
  implements ViewFinder, ActivityViewCallback
{
  /**
   * Per-activity injector; it is the current notifier only during initFields and super.onCreate.
   */
  private final ActivityInjector injector = new ActivityInjector();

  @Override
  public void onCreate(Bundle paramBundle)
  {
    // replaceNotifier returns the previous notifier, which is put back once super.onCreate
    // returns.
    ActivityInjector localActivityInjector = ActivityInjector.replaceNotifier(this.injector);
    initFields(paramBundle);
    super.onCreate(paramBundle);
    ActivityInjector.replaceNotifier(localActivityInjector);
    // The layout is set last, after super.onCreate and after the previous notifier is back in
    // place.
    setContentView(R.layout.activity_main_theme_red);
  }

  private void initFields(Bundle paramBundle)
  {
    // Registers this activity with the injector while that injector is the current notifier.
    ActivityInjector.registerListener(this);
    Resources localResources = getResources();
    this.themeTabText = localResources.getString(R.string.theme_red_tab_theme);
    this.appTabText = localResources.getString(R.string.theme_red_tab_app_bottom);
    this.settingTabText = localResources.getString(R.string.theme_red_tab_setting);
    this.meTabText = localResources.getString(R.string.theme_red_tab_me);
    this.messageTabText = localResources.getString(R.string.theme_red_tab_message_bottom);
    this.homeTabText = localResources.getString(R.string.theme_red_tab_home);
    this.application = LauncherApplication_.getInstance();
    this.visitor = Visitor_.getInstance_(this);
    this.launcherHandler = LauncherHandler_.getInstance_(this);
    readIntentExtras();
    // Saved state is read after the intent extras, so on re-creation it replaces the intent's
    // currentTab. A saved bundle without that key sets it to null.
    restoreState(paramBundle);
  }

  @Override
  public void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    // Runs after the view is in place, so lookups made in response find the new content.
    this.injector.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    this.injector.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
    this.injector.notifyViewChanged(this);
  }

  /**
   * Entry point for building a start intent, e.g. intentBuilder(ctx).withUri(u) and then a start
   * call.
   */
  public static IntentBuilder intentBuilder(Context paramContext)
  {
    return new IntentBuilder(paramContext);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Below API level 5 the first BACK press calls onBackPressed directly, and super.onKeyDown
    // still runs after it.
    if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
      onBackPressed();
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void bindViews(ViewFinder paramViewFinder)
  {
    // The casts assume the layout holds these ids with these view types.
    this.slideTabHost = ((TabHost)paramViewFinder.findViewById(R.id.navigation_slide));
    this.drawerLayout = ((DrawerLayout)paramViewFinder.findViewById(R.id.drawer_layout));
    this.bottomTabHost = ((TabHost)paramViewFinder.findViewById(R.id.navigation_bottom));
    this.versionNameView = ((TextView)paramViewFinder.findViewById(R.id.version_name));
    afterViews();
  }

  private void readIntentExtras()
  {
    Bundle localBundle = getIntent().getExtras();
    if (localBundle != null)
    {
      // Each key is checked first, so a missing extra keeps the field's current value.
      if (localBundle.containsKey("currentTab"))
        this.currentTab = localBundle.getString("currentTab");
      if (localBundle.containsKey("uri"))
        this.uri = localBundle.getString("uri");
    }
  }

  @Override
  public void setIntent(Intent paramIntent)
  {
    // Re-reads the extras so a replacement intent updates currentTab and uri.
    super.setIntent(paramIntent);
    readIntentExtras();
  }

  @Override
  public void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    // Only currentTab is saved. It uses the key that restoreState reads.
    paramBundle.putString("currentTab", this.currentTab);
  }

  private void restoreState(Bundle paramBundle)
  {
    if (paramBundle != null)
      this.currentTab = paramBundle.getString("currentTab");
  }

  public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder>
  {
    private Fragment fragment;

    public IntentBuilder(Context paramContext)
    {
      super(paramContext, MainSliderActivity_.class);
    }

    @Override
    public void startForResult(int paramInt)
    {
      // When a fragment is set, the result goes to that fragment's onActivityResult instead of the
      // context's.
      if (this.fragment != null)
        this.fragment.startActivityForResult(this.intent, paramInt);
      else
        super.startForResult(paramInt);
    }

    public IntentBuilder withUri(String paramString)
    {
      // Uses the same "uri" key that readIntentExtras reads.
      return super.put("uri", paramString);
    }
  }
}
