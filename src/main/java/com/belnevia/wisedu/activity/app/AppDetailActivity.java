/*
 * Shows one application's details and lets the user install or open it, rate it, mark it as a
 * favourite and remove it. onCreate binds the views, reads the launch extras and loads the app by
 * id or by URL on a background executor. The result goes into appDetail and mStatus, and fillView
 * and updateState draw it. A status listener registered with the application object recomputes
 * mStatus when install or download state changes, and it posts view updates through mHandler.
 * Guests still see the details, but they get no favourite icon, no per-user record and no enabled
 * rate button.
 */
package com.belnevia.wisedu.activity.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.belnevia.czqgzyjsxy.R;
import com.belnevia.jslibrary.Utility;
import com.belnevia.scc.api.internal.application.TAppDataOptions;
import com.belnevia.scc.api.internal.application.TAppRunType;
import com.belnevia.scc.api.internal.application.TAppStat;
import com.belnevia.scc.api.internal.application.TApplication;
import com.belnevia.scc.api.internal.application.TEventType;
import com.belnevia.scc.api.internal.application.TFavorStatus;
import com.belnevia.scc.api.internal.application.TUserApplication;
import com.belnevia.scc.api.internal.standard.TOSType;
import com.belnevia.scc.api.open.application.OApplicationService;
import com.belnevia.sdk.android.AbsFragmentActivity;
import com.belnevia.widget.titlebar.TitleBar;
import com.belnevia.widget.views.DynamicEmptyView;
import com.belnevia.wisedu.application.LauncherApplication;
import com.belnevia.wisedu.bean.Visitor;
import com.belnevia.wisedu.track.StatApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AppEvent;
import unnamed.AppRecordHelper;
import unnamed.AsyncCallable;
import unnamed.AsyncCallback;
import unnamed.AsyncExecutor;
import unnamed.ErrorHandler;
import unnamed.AppUtils;
import unnamed.ImageDefaults;
import unnamed.ImageUrls;
import unnamed.ThemeHelper;
import unnamed.ToastUtils;
import unnamed.CustomDialog;
import unnamed.DisplayOptions;
import unnamed.EventBus;
import unnamed.ImageLoader;
import unnamed.Logger;
import unnamed.SizeFormatter;

public class AppDetailActivity extends AbsFragmentActivity implements View.OnClickListener,
		RatingBar.OnRatingBarChangeListener, DynamicEmptyView.OnEmptyViewClickListener {

	/**
	 * Long extra holding the id to load. It is read only when the intent carries no "appDetail"
	 * serializable extra.
	 */
	public static final String EXTRA_APP_ID = "EXTRA_APP_ID";

	/**
	 * String extra that is resolved through getAppByUrl for Android. It is used only when neither
	 * "appDetail" nor EXTRA_APP_ID is present.
	 */
	public static final String EXTRA_APP_URL = "EXTRA_APP_URL";

	/**
	 * Managed dialog id that is passed to showDialog and matched in onCreateDialog.
	 */
	private static final int DIALOG_VALUE_APP = 1;

	/**
	 * Current app record. It is null until a load finishes, unless the launch intent carried an
	 * "appDetail" object, and the status queries return early while it is null.
	 */
	private TApplication appDetail;
	/**
	 * Per-user record from getUserApp. It stays null for guests and until that request completes,
	 * and while it is null the favourite toggle does nothing.
	 */
	private TUserApplication userApplication;

	private ImageView appIcon;
	private ImageView appFav;
	/**
	 * Mirrors the favour flag of userApplication, so the click handler and checkFav agree on which
	 * server call to make.
	 */
	private TFavorStatus isFav;
	private TextView appName;
	private RatingBar ratingBar;
	private TextView appVersion;
	private TextView appSize;
	private TextView appIntroduce;
	private Button appInstall;
	private LinearLayout appScreenShot;
	private LinearLayout detailBg;
	/**
	 * Holds the screenshot ids drawn by fillView. It is cleared together with the layout's
	 * children on a reload, so ids are not drawn twice.
	 */
	private List<Long> appScreenShotList = new ArrayList<Long>();

	private Button removeAppBtn;
	@Inject
	private OApplicationService.Iface getDetail;
	@Inject
	private AppStatus mAppStatus;
	/**
	 * Status code from AppStatus, which the status queries treat as a bit set. The loaders write
	 * it inside their background call(), listener callbacks write it too, and the main thread
	 * reads it.
	 */
	private int mStatus;

	private LayoutInflater inflater;

	@Inject
	ImageLoader imageLoader;

	private DisplayOptions mOptions;

	@Inject
	private OApplicationService.AsyncIface mApplicationIface;
	private DynamicEmptyView dynamicEmptyView;

	@Inject
	StatApp statApp;

    @Inject
    Visitor visitor;

	/**
	 * What codes for mHandler. The first relabels the button and fills the bar once downloaded,
	 * the second only relabels the button, and the third carries a progress percentage in arg1.
	 */
	private static final int MSG_INVAIDATE_LIST_WITH_INSTALL = 1;
	private static final int MSG_INVAIDATE_LIST_NO_INSTALL = 2;
	private static final int MSG_INVAIDATE_LIST_PROGRESSBAR = 3;
	/**
	 * Status listener callbacks may arrive off the main thread, so view updates are posted here.
	 * arg1 always carries a status value, except for the progress message, where it carries the
	 * progress. So only the status messages decide the remove button.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what != MSG_INVAIDATE_LIST_PROGRESSBAR) {
				if (msg.arg1 == AppStatus.STATUS_INSTALLED) {
					removeAppBtn.setVisibility(View.VISIBLE);
				} else {
					removeAppBtn.setVisibility(View.GONE);
				}
			}
			switch (msg.what) {

			case MSG_INVAIDATE_LIST_WITH_INSTALL:
				appInstall.setText(mAppStatus.convertRes(msg.arg1));
				// The bitwise test matches any status that contains all of the downloaded bits,
				// not only that exact value.
				if ((msg.arg1 & AppStatus.STATUS_DOWNLOADED) == AppStatus.STATUS_DOWNLOADED) {
					mProgressBar.setProgress(100);
				}
				break;
			case MSG_INVAIDATE_LIST_NO_INSTALL:
				appInstall.setText(mAppStatus.convertRes(msg.arg1));
				break;
			case MSG_INVAIDATE_LIST_PROGRESSBAR:
				// A zero percentage is ignored, so the bar keeps the value it last showed.
				if (msg.arg1 != 0) {
					mProgressBar.setProgress(msg.arg1);
				}
				break;

			default:
				break;
			}

		};
	};
	private LauncherApplication mApplication;
	private ProgressBar mProgressBar;
	/**
	 * Sends both install callbacks and the hybrid one to queryOpenStatus, and sends download
	 * changes to queryDownloadStatus. It is registered in initData and removed in onDestroy.
	 */
	private LauncherApplication.OnStatusChangedListener mStatusListener = new LauncherApplication.OnStatusChangedListener() {

		public void onInstallStatusChanged() {
			queryOpenStatus();
		}

		public void onDownloadStatusChanged() {
			queryDownloadStatus();
		}

		public void onAppInstallStatusChanged() {
			onInstallStatusChanged();
		}

		public void onHyBirdInstallStatusChanged() {
			onInstallStatusChanged();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are found before initData because getData and the guest check use them. The
		// "appDetail" extra is read before getData because getData needs its id.
		setContentView(R.layout.activity_app_detail);
		findView();
		appDetail = (TApplication) getIntent().getSerializableExtra("appDetail");
		initData();
		addListener();
	}

	private void initData() {
		// The options are built before getData starts because fillView passes them to the image
		// loader.
		mOptions = DisplayOptions
				.builder()
				.setDefault(ImageDefaults.DEFAULT)
				.setLoadingImage(com.belnevia.jslibrary.R.drawable.home_ic_default)
				.setEmptyImage(com.belnevia.jslibrary.R.drawable.home_ic_default)
				.setFailImage(com.belnevia.jslibrary.R.drawable.home_ic_default)
				.build();
		mApplication = (LauncherApplication) getApplicationZ();
		mApplication.addStatusListener(mStatusListener);
		getData();

		// Guests cannot favour apps, so the icon is hidden before any data arrives.
		if (visitor.isGuest()) {
			appFav.setVisibility(View.GONE);
		}
	}

	/**
	 * Checks the extras in a fixed order: the serialized app, then the id, then the URL. With none
	 * of them nothing loads and the empty view keeps its initial state. It is also called to
	 * reload after a removal and on retry.
	 */
	private void getData() {
		if (getIntent().hasExtra("appDetail")) {
			getDataById(appDetail.getId());
		} else if (getIntent().hasExtra(AppDetailActivity.EXTRA_APP_ID)) {
			getDataById(getIntent().getLongExtra(AppDetailActivity.EXTRA_APP_ID, 0));
		} else if (getIntent().hasExtra(AppDetailActivity.EXTRA_APP_URL)) {
			getDataByUrl(getIntent().getStringExtra(AppDetailActivity.EXTRA_APP_URL));
		}
	}

	@Override
	public void initTitleBar(TitleBar titleBar) {
		titleBar.setMode(3);
		titleBar.setTitleName(R.string.app_detail);
		titleBar.setBackgroundResource(ThemeHelper.getThemeColor(this));
	}

	private void findView() {
		mProgressBar = (ProgressBar)findViewById(R.id.app_progess_bar);
		detailBg = (LinearLayout) findViewById(R.id.app_detail_bg);
		appIcon = (ImageView) findViewById(R.id.app_icon);
		appFav = (ImageView) findViewById(R.id.app_fav);
		appName = (TextView) findViewById(R.id.app_name);
		ratingBar = (RatingBar) findViewById(R.id.value_star);
		appVersion = (TextView) findViewById(R.id.app_version);
		appSize = (TextView) findViewById(R.id.app_size);
		appIntroduce = (TextView) findViewById(R.id.app_introduce);
		appInstall = (Button) findViewById(R.id.app_install);
		mValuteState = (Button) findViewById(R.id.app_value_state);
		appScreenShot = (LinearLayout) findViewById(R.id.app_detail_image);
		removeAppBtn = (Button) findViewById(R.id.app_remove_app);
		inflater = LayoutInflater.from(this);
		dynamicEmptyView = (DynamicEmptyView) findViewById(com.belnevia.jslibrary.R.id.dynamicEmptyView);
		dynamicEmptyView.setOnEmptyViewClickListener(this);
	}

	/**
	 * Draws appDetail into the views and requires its detail info to be non-null. Each run tracks
	 * a HIT event, so the reload after a removal tracks another one.
	 */
	private void fillView() {
		statApp.track(TEventType.HIT, appDetail.getId());
		Logger.getInstance().d(appDetail.getInstallUrl());
		imageLoader.displayImage(ImageUrls.getIconUrl(appDetail.getIcon()), appIcon, mOptions);
		appName.setText(appDetail.getName());
		float f;
		TAppStat st = appDetail.getStatInfo();
		if (st != null) {
			 // Averages use a tenfold scale and are rounded up. An average of 37 gives 3.7 and
			 // then 4 stars, which matches the dialog sending stars times ten.
			 f = (float) Math.ceil(st.getRatingAvg() / 10f);
			Logger.getInstance().d("============appName: value:" + f);
			ratingBar.setVisibility(View.VISIBLE);
			ratingBar.setRating(f);
		} else {
			ratingBar.setVisibility(View.GONE);
		}

		appVersion.setText(getString(R.string.app_version) + ":" + appDetail.getDetailInfo().getVersion());
		appSize.setText(getString(R.string.app_size) + ":" + SizeFormatter.format(appDetail.getDetailInfo().getSize()));
		appIntroduce.setText(appDetail.getDetailInfo().getDescription());
		appInstall.setText(mAppStatus.convertRes(mStatus, R.string.market_app_add_desktop));
		Log.d("getScreenShots", "getScreenShots--> " + appDetail.getDetailInfo().getScreenShots());
		if (appDetail.getDetailInfo().getScreenShots() != null
				&& appDetail.getDetailInfo().getScreenShots().size() > 0) {
			// Existing children mean this is a reload, so the old views and ids are dropped before
			// the new list is added.
			if (appScreenShot.getChildCount() > 0) {
				appScreenShot.removeAllViews();
				appScreenShotList.clear();
			}
			appScreenShot.setVisibility(View.VISIBLE);
			appScreenShotList.addAll(appDetail.getDetailInfo().getScreenShots());

			for (int i = 0; i < appScreenShotList.size(); i++) {
				LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.app__screen_shot_item, null);
				ImageView view = (ImageView) layout.findViewById(R.id.app_screen_item_view);
				imageLoader.displayImage(ImageUrls.getScreenShotUrl(appScreenShotList.get(i)), view, ImageDefaults.DEFAULT);
				appScreenShot.addView(layout);
			}

		} else {
			appScreenShot.setVisibility(View.GONE);
		}
		updateState();
		// The remove button shows only for an exact STATUS_INSTALLED value, the same rule mHandler
		// applies.
		if (mStatus == AppStatus.STATUS_INSTALLED) {
			removeAppBtn.setVisibility(View.VISIBLE);
		} else {
			removeAppBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the rate button when there is no stat info, and disables it with the rated text once
	 * the user has rated. Otherwise it shows the not-rated text and enables the button for a
	 * signed-in user only when the app is built in, is a third-party hybrid app, is installed, is
	 * openable, or has its JS file on disk.
	 */
	private void updateState() {
		if(appDetail.getStatInfo() != null){
			boolean rate = false;
			// A null rated flag counts as not rated.
			if(appDetail.getStatInfo().isRated() !=null){
				rate = appDetail.getStatInfo().isRated();
			}
			Logger.getInstance().d("appDetail.getStatInfo().isRated()="+rate);
			mValuteState.setVisibility(View.VISIBLE);
			if(rate){
				mValuteState.setEnabled(false);
				mValuteState.setText(R.string.app_value_yes);
			}else{
				if(visitor.isGuest()){
					Logger.getInstance().d("appDetail.getStatInfo() isVisitor");
					mValuteState.setEnabled(false);
				}else{
					if(appDetail.getRunType() == TAppRunType.BUILD_IN){
						mValuteState.setEnabled(true);
					}else if (appDetail.getOsType() == TOSType.Hybird
                            && appDetail.getRunType() == TAppRunType.THIRDPARTY) {
                         mValuteState.setEnabled(true);
                    }
					else if(AppUtils.isInstalled(this, appDetail.getOpenUrl())){
						mValuteState.setEnabled(true);
					}else if(AppUtils.isOpenable(this, appDetail.getOpenUrl())){
						mValuteState.setEnabled(true);
					}
					else if(Utility.jsFileExsit(Utility.getJsUrlFromopenUrl(this, appDetail.getOpenUrl()))){
						mValuteState.setEnabled(true);
					}else{
						mValuteState.setEnabled(false);
					}
				}
				Logger.getInstance().d("appDetail.getStatInfo() appDetail.getRunType():"+appDetail.getRunType());
				Logger.getInstance().d("appDetail.getStatInfo() appDetail:"+appDetail.getOpenUrl());
				mValuteState.setText(R.string.app_value_no);
			}
		}else{
			Logger.getInstance().d("no stat...");
			mValuteState.setVisibility(View.GONE);
		}
	}

	private RatingBar mDialogRatingBar;
	private TextView mDialogRateingValue;
	private Button mValuteState;

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_VALUE_APP:
			CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
			customBuilder.setTitle(getResources().getString(R.string.app_value_name));
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.app_value_view, null);

			mDialogRatingBar = (RatingBar) layout.findViewById(R.id.value_star);
			mDialogRateingValue = (TextView) layout.findViewById(R.id.value_star_value);
			mDialogRateingValue.setText(getString(R.string.app_value, (int) mDialogRatingBar.getRating()));
			mDialogRatingBar.setOnRatingBarChangeListener(this);
			customBuilder.setView(layout);
			customBuilder.setPositiveButton(getResources().getString(R.string.dialog_positive),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Captured once before the async call, so the request and the UI
							// update use the same value. For example, 3 stars is sent as 30.
							final int numStars = (int) mDialogRatingBar.getRating();
							Logger.getInstance().d("numStars:" + numStars);
							AsyncExecutor.execute(new AsyncCallable<Void>() {
								@Override
								public Void call() throws Exception {
									getDetail.ratingApp(Collections.singletonMap(appDetail.getId(),
											numStars * 10));
									return null;
								}

								@Override
								public void onComplete(Void result) {
									// On success the button locks, and the cached stat is marked
									// rated so updateState keeps the button locked. The main bar
									// shows the user's own stars rather than a new average, and a
									// broadcast with action "RATRING" and extra "numStars" informs
									// other receivers.
									mValuteState.setEnabled(false);
									mValuteState.setText(R.string.app_value_yes);
									appDetail.getStatInfo().setRated(true);
									ratingBar.setRating(numStars);
									Intent updateUiIntent = new Intent();
									updateUiIntent.putExtra("numStars", numStars);
									updateUiIntent
											.setAction("RATRING");
									sendBroadcast(updateUiIntent);
								}

								@Override
								public void onError(Exception ex) {
									ErrorHandler.handle(getApplicationZ(), ex);
								}
							});
							// The dialog closes at once without waiting for the request, and any
							// failure goes to ErrorHandler.
							dialog.dismiss();
						}
					});
			dialog = customBuilder.create();
			break;
		}

		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		switch (id) {
		case DIALOG_VALUE_APP:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering stops the application object from calling back into this finished
		// activity.
		mApplication.removeStatusListener(mStatusListener);
	}

	private void addListener() {
		mValuteState.setOnClickListener(this);
		appInstall.setOnClickListener(this);
		removeAppBtn.setOnClickListener(this);
		appFav.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.app_value_state:
			// This uses a managed dialog, so later taps reuse the dialog built on the first tap.
			showDialog(DIALOG_VALUE_APP, null);
			break;
		case R.id.app_fav:
			// This toggles local state first, then syncs with the server in checkFav. A server
			// failure only shows a toast and does not revert the icon. The toggle needs
			// userApplication and isFav from getUserApplicationById, so a tap before that load has
			// completed is ignored.
			if (userApplication == null) {
				break;
			}
			if (isFav == TFavorStatus.FREE) {
				userApplication.setIsFavor(TFavorStatus.FAVORED);
				isFav = TFavorStatus.FAVORED;
				appFav.setImageResource(R.drawable.app_fav_icon_selected);
			} else {
				userApplication.setIsFavor(TFavorStatus.FREE);
				isFav = TFavorStatus.FREE;
				appFav.setImageResource(R.drawable.app_fav_icon_normal);
			}
			checkFav();
			break;
		case R.id.app_install:
			if (appDetail != null) {
				mProgressBar.setProgress(0);
				// action acts on the app for the current status and returns the new status. The
				// bar is reset first so a new download starts from zero.
				mStatus = mAppStatus.action(this, appDetail, mStatus);
				appInstall.setText(mAppStatus.convertRes(mStatus));
				if (mStatus == AppStatus.STATUS_INSTALLED) {
					removeAppBtn.setVisibility(View.VISIBLE);
				} else {
					removeAppBtn.setVisibility(View.GONE);
				}

			}
			break;
		case R.id.app_remove_app:
			// Removal happens only in the installed state, which matches when the button is
			// visible.
			if (mStatus == AppStatus.STATUS_INSTALLED) {
				removeAppById(this, appDetail.getId());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the loading view, then fetches the app by URL for Android in the background and
	 * computes mStatus there as well. On success it draws the result and shows the content. On
	 * error the empty view shows its error state, and a click on it retries through
	 * onQuietViewClick.
	 */
	private void getDataByUrl(final String url) {
		Logger.getInstance().d("getDataByUrl url =" + url);
		dynamicEmptyView.showLoading();
		AsyncExecutor.execute(new AsyncCallable<TApplication>() {
			@Override
			public TApplication call() throws Exception {
				TApplication result = getDetail.getAppByUrl(url, TOSType.Android);
				Logger.getInstance().d("getDataByUrl result =" + result);
				mStatus = mAppStatus.covertStatus(AppDetailActivity.this, result);
				return result;
			}

			@Override
			public void onComplete(TApplication result) {
				appDetail = result;
				fillView();
				dynamicEmptyView.showContent();
				if (!visitor.isGuest()) {
					// Guests skip the per-user record, so their favourite state is never loaded.
					getUserApplicationById(result.getId());
				}
			}

			@Override
			public void onError(Exception ex) {
				ErrorHandler.handle(getApplicationZ(), ex);
				dynamicEmptyView.showError();
			}
		});
	}

	/**
	 * Follows the same flow as getDataByUrl, but fetches by id with options that ask for detail
	 * and stat data only. A missing id extra arrives here as 0.
	 */
	private void getDataById(final long appId) {
		Logger.getInstance().d("appId=" + appId);
		final TAppDataOptions options = new TAppDataOptions();
		options.setAll(false);
		options.setDetail(true);
		options.setTime(false);
		options.setStat(true);
		options.setRole(false);
		dynamicEmptyView.showLoading();
		AsyncExecutor.execute(new AsyncCallable<TApplication>() {
			@Override
			public TApplication call() throws Exception {
				TApplication result = getDetail.getApp(appId, options);
				mStatus = mAppStatus.covertStatus(AppDetailActivity.this, result);
				return result;
			}

			@Override
			public void onComplete(TApplication result) {
				appDetail = result;
				fillView();
				dynamicEmptyView.showContent();
				if (!visitor.isGuest()) {
					getUserApplicationById(result.getId());
				}
			}

			@Override
			public void onError(Exception ex) {
				ErrorHandler.handle(getApplicationZ(), ex);
				dynamicEmptyView.showError();
			}
		});
	}

	/**
	 * Loads the signed-in user's record for the app. On failure userApplication stays null and the
	 * favourite icon ignores taps.
	 */
	private void getUserApplicationById(final long appId) {
		Logger.getInstance().d("appId=" + appId);
		final TAppDataOptions options = new TAppDataOptions();
		options.setAll(false);
		options.setDetail(true);
		options.setTime(false);
		options.setStat(true);
		options.setRole(false);
		AsyncExecutor.execute(new AsyncCallable<TUserApplication>() {
			@Override
			public TUserApplication call() throws Exception {
				return getDetail.getUserApp(appId, options);
			}

			@Override
			public void onComplete(TUserApplication result) {
				userApplication = result;
				isFav = userApplication.getIsFavor();
				// Only the selected state is drawn, and any other value leaves the icon as the
				// layout set it.
				if (isFav == TFavorStatus.FAVORED) {
					appFav.setImageResource(R.drawable.app_fav_icon_selected);
				}
			}

			@Override
			public void onError(Exception ex) {
				ErrorHandler.handle(getApplicationZ(), ex);
			}
		});
	}

	/**
	 * Sends the new favour state for this one id. Either call posts an AppEvent with action 1 on
	 * success so other listeners can refresh. A failure prints the stack trace and shows the
	 * message in a toast.
	 */
	private void checkFav() {
		Set<Long> set = new HashSet<Long>();
		set.add(appDetail.getId());
		if (isFav == TFavorStatus.FAVORED) {
			mApplicationIface.addFavorApplications(set, new AsyncCallback<Void>() {
				@Override
				public void onComplete(Void aVoid) {
					AppEvent appEvent = new AppEvent();
					appEvent.setAction(1);
					EventBus.getDefault().post(appEvent);
				}

				@Override
				public void onError(Exception e) {
					e.printStackTrace();
					ToastUtils.show(AppDetailActivity.this, "AppDetailActivity" + e.getMessage());

				}
			});
		} else {
			mApplicationIface.removeFavorApplications(set, new AsyncCallback<Void>() {
				@Override
				public void onComplete(Void aVoid) {
					AppEvent appEvent = new AppEvent();
					appEvent.setAction(1);
					EventBus.getDefault().post(appEvent);
				}

				@Override
				public void onError(Exception e) {
					e.printStackTrace();
					ToastUtils.show(AppDetailActivity.this, "AppDetailActivity" + e.getMessage());
				}
			});
		}
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromTouch) {
		Logger.getInstance().d("onRatingChanged :" + rating);
		mDialogRateingValue.setText(getString(R.string.app_value, (int) rating));
	}

	/**
	 * Runs from listener callbacks. It acts only when mStatus shares a bit with the mask, then
	 * recomputes the status and posts a relabel message only when the value changed, so repeated
	 * callbacks cause no redraw.
	 */
	private void queryOpenStatus() {
		TApplication result = appDetail;
		if (result == null) {
			Log.e("ddd", "queryOpenStatus no detail");
			return;
		}
		// downloaded or installed
		final int STATUS_ALL = 0x30;
		if ((mStatus & STATUS_ALL) != 0) {
			int status = mAppStatus.covertStatus(this, result);
			Log.v("ddd", "queryOpenStatus mStatus:" + mStatus + " status:" + status + " "
					+ result.getName());
			if (mStatus != status) {
				mStatus = status;
				Message msg;
				msg = mHandler.obtainMessage(MSG_INVAIDATE_LIST_NO_INSTALL);
				msg.obj = result;
				msg.arg1 = status;
				msg.sendToTarget();
			}
		}
	}

	/**
	 * Follows the same pattern for downloads. When a bit matches, it reads the status for the
	 * install URL and posts a relabel message if the status changed.
	 */
	private void queryDownloadStatus() {
		TApplication result = appDetail;
		if (result == null) {
			Log.e("ddd", "queryDownloadStatus no detail");
			return;
		}
		// any download in progress
		final int STATUS_ALL = 0xe;
		if ((mStatus & STATUS_ALL) != 0) {
			int status = mAppStatus.converDownloadStatus(result.getInstallUrl(), 0);
			Log.v("ddd", "queryDownloadStatus mStatus:" + mStatus + " status:" + status + " "
					+ result.getName());
			if (mStatus != status) {
				mStatus = status;
				Message msg;
				msg = mHandler.obtainMessage(MSG_INVAIDATE_LIST_WITH_INSTALL);
				msg.obj = result;
				msg.arg1 = status;
				msg.sendToTarget();
			}
			// Progress is posted on every call while downloading, even when the status is
			// unchanged, since the progress moves independently.
			Message msg_progress = mHandler.obtainMessage(MSG_INVAIDATE_LIST_PROGRESSBAR);
			msg_progress.obj = result;
			msg_progress.arg1 = mAppStatus.getDownloadPercent(result);
			msg_progress.sendToTarget();
		}
	}

	/**
	 * Returns a percentage, and -1 marks an unknown total, which gives 0. The multiply comes first
	 * so integer division keeps precision: 500 of 2000 gives 100*500/2000 = 50, while dividing
	 * first would give 0. A zero total throws ArithmeticException.
	 */
	public int getProgressValue(long totalValue, long currentValue) {
		if (totalValue == -1) {
			return 0;
		} else {
			long result = 100 * currentValue / totalValue;
			return (int) result;
		}
	}

	/**
	 * Asks the server to drop this app from the user's list. A failure only shows a long toast and
	 * leaves local state unchanged.
	 */
	private void removeAppById(final Context context, final long appId) {
		mApplicationIface.removeUserApplications(Collections.singleton(appId), new AsyncCallback<Void>() {
			@Override
			public void onError(Exception arg0) {
				Toast.makeText(AppDetailActivity.this, "移除应用失败", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onComplete(Void arg0) {
				// After the server confirms, the local record and the JS folder are dropped and
				// getData reloads the screen; mStatusListener stays registered once.
				AppRecordHelper.removeRecord(context, appId);
				removeAppBtn.setVisibility(View.GONE);
				delLocaFile();
				getData();
			}
		});

	}

	private void delLocaFile() {
		String url = Utility.getJsUrlFromopenUrl(this, appDetail.getOpenUrl());
		if (Utility.jsFileExsit(url)) {
			String path = url.substring(0, url.lastIndexOf("/"));
			if (path.startsWith("file://")) {
				path = path.split("file://")[1];
			}
			delete(new File(path));
		}
	}

	/**
	 * Deletes depth-first: a plain file is deleted directly, while a directory has its children
	 * deleted before itself. A null listing is handled like an empty directory.
	 */
	public static void delete(File file) {
		if (file.isFile()) {
			file.delete();
			return;
		}

		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
				return;
			}

			for (int i = 0; i < childFiles.length; i++) {
				delete(childFiles[i]);
			}
			file.delete();
		}
	}

	@Override
	public void onQuietViewClick() {
		getData();
	}
}
