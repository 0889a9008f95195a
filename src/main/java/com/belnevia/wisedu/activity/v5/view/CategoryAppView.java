/*
 * Builds one category block of app icons: a title, a paged Workspace, a page indicator and a drag
 * layer that wires up drag and drop. The constructor only sets up the views; refresh lays out the
 * shared ApplicationInfo list into cell views spread over as many screens as needed. Tapping a
 * cell opens its app through LauncherHandler, and if an update is pending a dialog comes first. A
 * long press starts a drag and turns on the static edit mode, which shows delete badges on every
 * cell of that workspace. Confirming a delete removes the app from the list, the grid, the remote
 * favorite and user lists, the local record and the JS cache, then posts the number of remaining
 * updates on EventBus.
 */
package com.belnevia.wisedu.activity.v5.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnevia.czqgzyjsxy.R;
import com.belnevia.jslibrary.Utility;
import com.belnevia.scc.api.open.application.OApplicationService;
import com.belnevia.sdk.model.entity.AppEventBus;
import com.belnevia.sdk.ui.view.advance.lancher.CellLayout;
import com.belnevia.sdk.ui.view.advance.lancher.CirclePageIndicator;
import com.belnevia.sdk.ui.view.advance.lancher.DragLayer;
import com.belnevia.wisedu.activity.theme.Workspace;
import com.belnevia.wisedu.bean.launcher.LauncherHandler;
import com.belnevia.wisedu.bean.launcher.UriMatch;
import com.belnevia.wisedu.provider.ApplicationInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import unnamed.DisplayOptions;
import unnamed.DragController;
import unnamed.IconCache;
import unnamed.NumberFormatUtils;
import unnamed.AlertDialog;
import unnamed.ToastUtils;
import unnamed.DensityUtil;
import unnamed.AppRecordHelper;
import unnamed.Logger;
import unnamed.EventBus;
import unnamed.AsyncCallback;
import unnamed.ImageLoader;
import unnamed.ImageLoadListener;

public class CategoryAppView extends LinearLayout
  implements View.OnClickListener, View.OnLongClickListener
{
  /**
   * editMode is static and shared by all instances. exitEditMode refreshes the workspace that
   * entered it, and lets it go.
   */
  public static boolean editMode = false;
  /**
   * The workspace whose badges were shown on entering edit mode; exitEditMode hides them there.
   */
  private static Workspace editWorkspace;
  /**
   * Set in initView and set again in onLongClick to the workspace that holds the pressed cell.
   */
  private Workspace workspace;
  private Dialog dialog;
  private Context context;
  private LayoutInflater inflater;
  private IconCache iconCache;
  private ArrayList<ApplicationInfo> infos;
  /**
   * Set by measureCell to the last cell's height plus 60px, and doubled in bindItems for more than
   * four items.
   */
  private int cellHeight;
  private DragController dragController;
  private DragLayer dragLayer;
  private RelativeLayout groupLayout;
  private TextView titleView;
  private CirclePageIndicator pageIndicator;
  LauncherHandler launcherHandler;
  /**
   * Service used for the remote favorite and user application removals.
   */
  private OApplicationService.AsyncIface mApplicationIface;
  private boolean isFavorite;
  private View rootView;

  public CategoryAppView(Context paramContext, ArrayList<ApplicationInfo> paramArrayList, IconCache paramIconCache, boolean paramBoolean, LauncherHandler paramLauncherHandler, OApplicationService.AsyncIface paramAsyncIface)
  {
    super(paramContext);
    this.context = paramContext;
    this.iconCache = paramIconCache;
    this.infos = paramArrayList;
    this.isFavorite = paramBoolean;
    this.inflater = LayoutInflater.from(paramContext);
    // Inflated without a parent, so the layout's root params are not applied until addView.
    this.rootView = this.inflater.inflate(R.layout.view_category_app, null);
    this.launcherHandler = paramLauncherHandler;
    this.mApplicationIface = paramAsyncIface;
    addView(this.rootView);
    initView();
  }

  private void initView()
  {
    this.groupLayout = ((RelativeLayout)this.rootView.findViewById(R.id.group));
    this.titleView = ((TextView)this.rootView.findViewById(R.id.category_app_title));
    this.pageIndicator = ((CirclePageIndicator)this.rootView.findViewById(R.id.category_app_indicator));
    workspace = (Workspace)this.rootView.findViewById(R.id.category_app_workspace);
    this.dragLayer = ((DragLayer)this.rootView.findViewById(R.id.drag_layer));
    // One controller per view: the workspace is its drop target, move target and drag listener,
    // and the drag layer is its scroll view.
    this.dragController = new DragController(this.context);
    this.dragLayer.setDragController(this.dragController);
    // Haptics are off on the workspace. onLongClick uses FLAG_IGNORE_VIEW_SETTING so the
    // long-press buzz still fires.
    workspace.setHapticFeedbackEnabled(false);
    workspace.setOnClickListener(this);
    workspace.setOnLongClickListener(this);
    workspace.setDragController(this.dragController);
    this.dragController.addDropTarget(workspace);
    this.dragController.setScrollView(this.dragLayer);
    this.dragController.setMoveTarget(workspace);
    this.dragController.setDragListener(workspace);
  }

  public void refresh()
  {
    bindItems(this.infos);
  }

  private void bindItems(ArrayList<ApplicationInfo> paramArrayList)
  {
    // Empties each screen but keeps the screen views, so ensureScreen reuses them before adding
    // more.
    int i = workspace.getChildCount();
    for (int j = 0; j < i; j++)
      ((ViewGroup)workspace.getChildAt(j)).removeAllViewsInLayout();
    // The list must hold at least one item, since get(0) throws on an empty list. The first item's
    // category is used as the title for the whole block.
    String category = paramArrayList.get(0).category;
    if (this.isFavorite)
      this.titleView.setText(this.context.getResources().getString(R.string.app_fav_title));
    else if (category.equals("更多"))
      this.titleView.setVisibility(View.GONE);
    else
      this.titleView.setText(paramArrayList.get(0).category);
    for (ApplicationInfo localApplicationInfo : paramArrayList)
    {
      // The position comes from indexOf, so an item equal to an earlier one gets that earlier
      // index.
      int position = paramArrayList.indexOf(localApplicationInfo);
      int screen = workspace.getScreenIndex(position);
      View localView = createCellView(localApplicationInfo, screen);
      workspace.addInScreen(localView, screen, position);
      // Each call overwrites cellHeight, so the last bound cell sets the height.
      measureCell(localView);
    }
    Log.v("CategoryAppView", "finishBindingItems...");
    Logger.getInstance().d(workspace.getChildCount());
    // The count is taken before trimming, so a change shows that screens were removed and the view
    // returns to screen 0.
    int screenCount = workspace.getChildCount();
    // Drop trailing screens that ended up empty.
    for (int index = workspace.getChildCount() - 1; (index >= 0) && (((ViewGroup)workspace.getChildAt(index)).getChildCount() == 0); index--)
      workspace.removeViewAt(index);
    Logger.getInstance().d(workspace.getChildCount());
    if (screenCount != workspace.getChildCount())
    {
      workspace.requestLayout();
      workspace.setCurrentScreen(0);
    }
    this.pageIndicator.setViewPager(workspace);
    this.pageIndicator.notifyDataSetChanged();
    // Matches the more-than-four rule in ensureScreen that gives each screen two rows. For
    // example, a cell that measures 100px gives 160, which becomes 320 for five or more items.
    if (paramArrayList.size() > 4)
      this.cellHeight *= 2;
    FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, this.cellHeight);
    // Left, top and right margins are 10dp. The bottom margin is 0.
    localLayoutParams.setMargins(DensityUtil.dip2px(this.context, 10.0F), DensityUtil.dip2px(this.context, 10.0F), DensityUtil.dip2px(this.context, 10.0F), 0);
    this.groupLayout.setLayoutParams(localLayoutParams);
  }

  public void measureCell(View paramView)
  {
    // UNSPECIFIED yields the cell's natural height. 60px is added as spacing.
    paramView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    this.cellHeight = (60 + paramView.getMeasuredHeight());
  }

  private void ensureScreen(int paramInt)
  {
    // Adds one screen when the index is at or past the current screen count.
    if (paramInt >= workspace.getChildCount())
    {
      View localView = this.inflater.inflate(R.layout.category_app_screen, workspace, false);
      CellLayout localCellLayout = (CellLayout)localView.findViewById(R.id.cell);
      // Uses the same more-than-four threshold that doubles the group height in bindItems.
      if (this.infos.size() > 4)
        localCellLayout.setLongAxisCells(2);
      workspace.addView(localView);
      workspace.setOnClickListener(this);
      workspace.setOnLongClickListener(this);
    }
  }

  private View createCellView(final ApplicationInfo paramApplicationInfo, int paramInt)
  {
    ensureScreen(paramInt);
    // Inflated against the target screen for its layout params, but not attached; addInScreen
    // attaches it.
    View localView = this.inflater.inflate(R.layout.workspace_cell, (ViewGroup)workspace.getChildAt(paramInt), false);
    final ImageView localImageView = (ImageView)localView.findViewById(com.belnevia.jslibrary.R.id.image);
    TextView titleText = (TextView)localView.findViewById(com.belnevia.jslibrary.R.id.text);
    TextView unreadText = (TextView)localView.findViewById(R.id.unread_num);
    titleText.setText(paramApplicationInfo.title);
    if (paramApplicationInfo.iconBitmap != null)
    {
      localImageView.setImageBitmap(paramApplicationInfo.iconBitmap);
    }
    else
    {
      // The default icon shows until the async load finishes. A null bitmap keeps the default.
      localImageView.setImageBitmap(this.iconCache.getDefaultIcon());
      ImageLoader.getInstance().loadImage(paramApplicationInfo.iconUrl, DisplayOptions.iconOptions, new ImageLoadListener()
      {
        @Override
        public void onLoadingComplete(String paramString, View paramView, Bitmap paramBitmap)
        {
          if (paramBitmap != null)
          {
            // The cached bitmap is stored on the item, so later binds take the first branch and
            // skip the load.
            paramApplicationInfo.iconBitmap = CategoryAppView.this.iconCache.putIcon(paramApplicationInfo.iconUrl, paramBitmap);
            localImageView.setImageBitmap(paramApplicationInfo.iconBitmap);
          }
        }
      });
    }
    // A pending update takes precedence over the unread count. INVISIBLE keeps the badge's space
    // in the layout.
    if (paramApplicationInfo.newVersion > 0)
    {
      unreadText.setBackgroundResource(R.drawable.com_tip_download);
      unreadText.setText("");
      unreadText.setVisibility(View.VISIBLE);
    }
    else if (paramApplicationInfo.unReadNum == 0)
    {
      unreadText.setVisibility(View.INVISIBLE);
    }
    else
    {
      unreadText.setBackgroundResource(R.drawable.com_tip_bg);
      unreadText.setText(NumberFormatUtils.formatCount(paramApplicationInfo.unReadNum));
      unreadText.setVisibility(View.VISIBLE);
    }
    // Applies the current edit state, so cells built while edit mode is on show their badges too.
    updateDeleteButton(paramApplicationInfo, localView);
    // The tag is what onClick, onLongClick and refreshEditState read to find the item.
    localView.setTag(paramApplicationInfo);
    localView.setOnClickListener(this);
    return localView;
  }

  @Override
  public void onClick(View paramView)
  {
    Object localObject = paramView.getTag();
    // The delete badge shows only on cells that edit mode has reached.
    int deleteVisibility = paramView.findViewById(com.belnevia.jslibrary.R.id.delete).getVisibility();
    Log.v("CategoryAppView", "onClick:" + localObject);
    if (localObject != null)
    {
      if (localObject instanceof ApplicationInfo)
      {
        final ApplicationInfo localApplicationInfo = (ApplicationInfo)localObject;
        if (!editMode)
        {
          if (localApplicationInfo.newVersion > 0)
          {
            // Update now opens the "app" business URI for this appId. Later opens the app's usual
            // openUrl.
            new AlertDialog.AlertDialogBuilder(this.context).setTitle(R.string.app_update_title).setMessage(getResources().getString(R.string.app_update_content, new Object[] { localApplicationInfo.title })).setPositiveButton(R.string.app_update_now, new DialogInterface.OnClickListener()
            {
              @Override
              public void onClick(DialogInterface paramDialogInterface, int paramInt)
              {
                CategoryAppView.this.openApp(UriMatch.getBizUri("app", localApplicationInfo.appId), localApplicationInfo);
                paramDialogInterface.dismiss();
              }
            }).setNegativeButton(R.string.app_update_later, new DialogInterface.OnClickListener()
            {
              @Override
              public void onClick(DialogInterface paramDialogInterface, int paramInt)
              {
                CategoryAppView.this.openApp(localApplicationInfo.openUrl, localApplicationInfo);
                paramDialogInterface.dismiss();
              }
            }).create().show();
          }
          else
          {
            openApp(localApplicationInfo.openUrl, localApplicationInfo);
          }
        }
        else if (deleteVisibility == View.VISIBLE)
        {
          confirmRemove(localApplicationInfo, paramView);
        }
        else
        {
          // In edit mode, a tap on a cell without a visible badge leaves edit mode.
          exitEditMode();
        }
      }
      else if (localObject instanceof CellLayout.CellInfo)
      {
        CellLayout.CellInfo localCellInfo = (CellLayout.CellInfo)paramView.getTag();
        // A tap that lands on an empty cell leaves edit mode.
        if ((localCellInfo == null) || (localCellInfo.cell == null))
          exitEditMode();
      }
    }
  }

  public static void exitEditMode()
  {
    // Does nothing when edit mode is off, so calling it twice is harmless.
    if (editMode)
    {
      editMode = false;
      refreshEditState(editWorkspace);
      editWorkspace = null;
    }
  }

  private void openApp(String paramString, ApplicationInfo paramApplicationInfo)
  {
    Map<String, String> localHashMap = new HashMap<String, String>();
    // Passes the app id and title to the launcher along with the URI.
    localHashMap.put("id", String.valueOf(paramApplicationInfo.appId));
    localHashMap.put("name", paramApplicationInfo.title);
    this.launcherHandler.start(this.context, paramString, localHashMap);
  }

  @Override
  public boolean onLongClick(View paramView)
  {
    int deleteVisibility = paramView.findViewById(com.belnevia.jslibrary.R.id.delete).getVisibility();
    // In edit mode, a long press on a view whose badge is hidden ends edit mode instead of
    // dragging.
    if ((editMode) && (deleteVisibility != View.VISIBLE))
    {
      exitEditMode();
      return true;
    }
    // A long press on a cell climbs to its CellLayout and that layout's Workspace.
    if (!(paramView instanceof CellLayout))
    {
      paramView = (View)paramView.getParent();
      // Moves the field to the pressed cell's workspace, which later handlers then act on.
      workspace = (Workspace)paramView.getParent();
    }
    CellLayout.CellInfo localCellInfo = (CellLayout.CellInfo)paramView.getTag();
    Log.v("CategoryAppView", "onLongClick cellInfo:" + localCellInfo);
    if ((localCellInfo != null) && (workspace.allowLongPress()) && (localCellInfo.cell != null) && (localCellInfo.cell.getTag() != null))
    {
      Object localObject = localCellInfo.cell.getTag();
      Log.v("CategoryAppView", "onLongClick tag:" + localObject);
      // Items with appId -1 cannot be dragged, matching the fixed items in Workspace.
      if (((ApplicationInfo)localObject).appId != -1L)
      {
        // Only the first long press enters edit mode and shows the badges. Later ones just drag.
        if (!editMode)
        {
          editMode = true;
          editWorkspace = workspace;
          refreshEditState(workspace);
        }
        workspace.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        workspace.startDrag(localCellInfo);
      }
    }
    // Always returns true, so the long press is consumed even when no drag starts.
    return true;
  }

  private static void refreshEditState(Workspace paramWorkspace)
  {
    // Visits every cell on every screen. Children without an ApplicationInfo tag are skipped.
    for (int i = 0; i < paramWorkspace.getChildCount(); i++)
    {
      CellLayout localCellLayout = (CellLayout)paramWorkspace.getChildAt(i);
      for (int j = 0; j < localCellLayout.getChildCount(); j++)
      {
        Object localObject = localCellLayout.getChildAt(j).getTag();
        if ((localObject != null) && ((localObject instanceof ApplicationInfo)))
          updateDeleteButton((ApplicationInfo)localObject, localCellLayout.getChildAt(j));
      }
    }
  }

  public static void updateDeleteButton(ApplicationInfo paramApplicationInfo, View paramView)
  {
    ImageView localImageView = (ImageView)paramView.findViewById(com.belnevia.jslibrary.R.id.delete);
    if (editMode)
    {
      // In edit mode a cell with id -1 is hidden but keeps its space. Every other cell stays
      // visible with its badge shown.
      if (paramApplicationInfo.id == -1L)
        paramView.setVisibility(View.INVISIBLE);
      else
        paramView.setVisibility(View.VISIBLE);
      localImageView.setVisibility(View.VISIBLE);
    }
    else
    {
      paramView.setVisibility(View.VISIBLE);
      // Outside edit mode every cell is visible and its badge is hidden, but the badge keeps its
      // space.
      localImageView.setVisibility(View.INVISIBLE);
    }
  }

  private void confirmRemove(final ApplicationInfo paramApplicationInfo, final View paramView)
  {
    // The dialog is reused while it exists. Both buttons and a cancel clear the field, so the next
    // call builds a new dialog for the item passed then.
    if (this.dialog == null)
    {
      AlertDialog.AlertDialogBuilder localAlertDialogBuilder = new AlertDialog.AlertDialogBuilder(this.context);
      localAlertDialogBuilder.setTitle(getResources().getString(R.string.app_remove_dialog_title));
      localAlertDialogBuilder.setMessage(getResources().getString(R.string.app_remove_dialog_message));
      localAlertDialogBuilder.setPositiveButton(getResources().getString(R.string.dialog_positive), new DialogInterface.OnClickListener()
      {
        @Override
        public void onClick(DialogInterface paramDialogInterface, int paramInt)
        {
          // The item is removed from the list first, so the update count below covers only the
          // apps that remain.
          CategoryAppView.this.infos.remove(paramApplicationInfo);
          if (CategoryAppView.this.isFavorite)
          {
            Set<Long> localHashSet = new HashSet<Long>();
            localHashSet.add(Long.valueOf(paramApplicationInfo.appId));
            // Only favorites are removed from the remote favorite list. An error is shown as a
            // toast and the local removal still goes ahead.
            CategoryAppView.this.mApplicationIface.removeFavorApplications(localHashSet, new AsyncCallback<Void>()
            {
              @Override
              public void onComplete(Void paramVoid)
              {
              }

              @Override
              public void onError(Exception paramException)
              {
                paramException.printStackTrace();
                ToastUtils.show(CategoryAppView.this.context, "HomeNewFragment" + paramException.getMessage());
              }
            });
          }
          CategoryAppView.this.workspace.removeInScreen(paramView);
          CategoryAppView.this.pageIndicator.notifyDataSetChanged();
          AppRecordHelper.removeRecord(CategoryAppView.this.context, paramApplicationInfo.appId);
          // The user-application removal is sent with a null callback, so its result is not
          // handled here.
          CategoryAppView.this.mApplicationIface.removeUserApplications(Collections.singleton(Long.valueOf(paramApplicationInfo.appId)), null);
          CategoryAppView.this.deleteJsCache(paramApplicationInfo.openUrl);
          long updateCount = 0L;
          int i = CategoryAppView.this.infos.size();
          // Counts remaining apps with a pending update. For example, three left with two updates
          // posts 2.
          for (int j = 0; j < i; j++)
          {
            ApplicationInfo localApplicationInfo = CategoryAppView.this.infos.get(j);
            if (localApplicationInfo.newVersion > 0)
              updateCount += 1L;
          }
          AppEventBus localAppEventBus = new AppEventBus();
          localAppEventBus.setType(1);
          localAppEventBus.setAppDownloadNum(updateCount);
          EventBus.getDefault().post(localAppEventBus);
          CategoryAppView.this.dialog.dismiss();
          CategoryAppView.this.dialog = null;
        }
      });
      localAlertDialogBuilder.setNegativeButton(getResources().getString(R.string.dialog_negative), new DialogInterface.OnClickListener()
      {
        @Override
        public void onClick(DialogInterface paramDialogInterface, int paramInt)
        {
          paramDialogInterface.dismiss();
          CategoryAppView.this.dialog = null;
        }
      });
      this.dialog = localAlertDialogBuilder.create();
      this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
      {
        @Override
        public void onCancel(DialogInterface paramDialogInterface)
        {
          CategoryAppView.this.dialog = null;
        }
      });
    }
    this.dialog.show();
  }

  private void deleteJsCache(String paramString)
  {
    // Deletes the directory that holds the app's JS file, not just the file itself.
    String jsUrl = Utility.getJsUrlFromopenUrl(this.context, paramString);
    if (Utility.jsFileExsit(jsUrl))
    {
      String path = jsUrl.substring(0, jsUrl.lastIndexOf("/"));
      if (path.startsWith("file://"))
        path = path.split("file://")[1];
      delete(new File(path));
    }
  }

  /**
   * Deletes depth-first, children before their directory. A path that is neither a file nor a
   * directory is left alone, and failed deletes are not reported.
   */
  public static void delete(File paramFile)
  {
    if (paramFile.isFile())
    {
      paramFile.delete();
    }
    else if (paramFile.isDirectory())
    {
      File[] arrayOfFile = paramFile.listFiles();
      // A null listing comes from a read error. The directory delete is still tried and fails if
      // the directory is not empty.
      if ((arrayOfFile == null) || (arrayOfFile.length == 0))
      {
        paramFile.delete();
      }
      else
      {
        for (int i = 0; i < arrayOfFile.length; i++)
          delete(arrayOfFile[i]);
        paramFile.delete();
      }
    }
  }
}
