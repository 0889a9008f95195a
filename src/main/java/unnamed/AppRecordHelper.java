/*
 * Loads the home screen's posters and apps on a single worker thread and hands them to one
 * callback on the main thread. startLoader queues a load that either reads the visitor's saved
 * lists or sends both server queries at once, waits on each Answer, rewrites the app provider's
 * rows and then binds. A successful load ends with onFinishBinding when a callback is set; a
 * failed server load skips onStartBinding and both bind calls and sends only onFinishBinding.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belnevia.scc.api.internal.application.TApplication;
import com.belnevia.scc.api.internal.application.TUserApplication;
import com.belnevia.scc.api.internal.standard.TOSType;
import com.belnevia.scc.api.open.application.OApplicationService;
import com.belnevia.scc.api.open.poster.OPoster;
import com.belnevia.scc.api.open.poster.OPosterService;
import com.belnevia.widget.poster.Poster;
import com.belnevia.wisedu.activity.app.AppStatus;
import com.belnevia.wisedu.application.LauncherApplication;
import com.belnevia.wisedu.bean.Visitor;
import com.belnevia.wisedu.bean.Visitor_;
import com.belnevia.wisedu.provider.AppProvider;
import com.belnevia.wisedu.provider.ApplicationInfo;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The home screen's loader: loads the posters and the user's apps, from the server or from the
 * local copies, on its own thread, and binds them to the callback on the main thread.
 */
public class AppRecordHelper {

  /** Told on the main thread, in this order, what a load found. */
  public interface PosterLoaderCallback {

    void onStartBinding();

    void bindPosters(ArrayList<Poster> posters);

    void bindItems(ArrayList<ApplicationInfo> applications);

    void onFinishBinding();
  }

  /**
   * One thread runs loads one after another in the order startLoader queued them, so two loads
   * never rewrite the provider at the same time.
   */
  private final ExecutorService loaderThread = Executors.newSingleThreadExecutor();
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  private final OPosterService.AsyncIface posterService;
  private final OApplicationService.AsyncIface applicationService;
  private final AppStatus appStatus;
  private final Visitor visitor;

  /**
   * Read only inside runnables posted to the main thread, so a screen removed between the load and
   * the bind gets nothing.
   */
  private PosterLoaderCallback callback;

  @Inject
  public AppRecordHelper(OPosterService.AsyncIface posterService,
      OApplicationService.AsyncIface applicationService, AppStatus appStatus, Visitor visitor) {
    this.posterService = posterService;
    this.applicationService = applicationService;
    this.appStatus = appStatus;
    this.visitor = visitor;
  }

  public void setCallback(PosterLoaderCallback callback) {
    this.callback = callback;
  }

  /**
   * Clears only when the given callback is the current one: after setCallback(A), setCallback(B),
   * removeCallback(A) leaves B in place.
   */
  public void removeCallback(PosterLoaderCallback callback) {
    if (this.callback == callback) {
      this.callback = null;
    }
  }

  /** From the server (kept in the app provider) or the local copies; one load at a time. */
  public void startLoader(final LauncherApplication app, boolean isLaunching, final boolean network) {
    loaderThread.execute(new Runnable() {
      @Override
      public void run() {
        if (network) {
          loadFromServer(app);
        } else {
          loadFromLocal();
        }
      }
    });
  }

  /**
   * A list the visitor has no copy of becomes an empty list, so bindPosters and bindItems never
   * get null.
   */
  private void loadFromLocal() {
    ArrayList<Poster> posters = visitor.getLocalPoster();
    ArrayList<ApplicationInfo> apps = visitor.getLocalApps();
    bind(posters != null ? posters : new ArrayList<Poster>(),
        apps != null ? apps : new ArrayList<ApplicationInfo>());
  }

  /**
   * Both queries are sent before either answer is awaited, so the two requests overlap. get() then
   * blocks this worker until each answers. An error from either, or from building the records,
   * goes to ErrorHandler on the main thread.
   */
  private void loadFromServer(final LauncherApplication app) {
    Answer<List<OPoster>> posterAnswer = new Answer<List<OPoster>>();
    posterService.queryPosters(posterAnswer);
    Answer<List<TUserApplication>> appAnswer = new Answer<List<TUserApplication>>();
    applicationService.queryUserApplications(TOSType.Android, appAnswer);
    try {
      ArrayList<Poster> posters = new ArrayList<Poster>();
      for (OPoster poster : posterAnswer.get()) {
        posters.add(new Poster(poster.getId(), poster.getUri(),
            UrlHelper.getImageUrl(poster.getImage())));
      }
      ArrayList<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();
      for (TUserApplication userApp : appAnswer.get()) {
        apps.add(toApplicationInfo(app, userApp.getApp()));
      }
      // Stored before binding, so the provider already holds the new list when the screen draws
      // it.
      storeRecords(app, apps);
      bind(posters, apps);
    } catch (final Exception e) {
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          ErrorHandler.handle(app, e);
          if (callback != null) {
            callback.onFinishBinding();
          }
        }
      });
    }
  }

  /**
   * Copies from the server record; iconBitmap stays null unless the icon cache already holds that
   * URL, and every app from the server gets sync 1.
   */
  private ApplicationInfo toApplicationInfo(LauncherApplication application, TApplication app) {
    ApplicationInfo ai = new ApplicationInfo();
    ai.appId = app.getId();
    ai.title = app.getName();
    ai.category = app.getCategory() != null ? app.getCategory().getName() : null;
    ai.iconUrl = UrlHelper.getImageUrl(app.getIcon());
    ai.iconBitmap = application.getIconCache().getIcon(ai.iconUrl, null);
    ai.intallUrl = app.getInstallUrl();
    ai.downloadUrl = app.getInstallUrl();
    ai.openUrl = app.getOpenUrl();
    ai.runType = app.getRunType().getValue();
    ai.operateType = app.getListType().getValue();
    ai.osType = app.getOsType().getValue();
    ai.sync = 1;
    ai.newVersion = appStatus.checkHybirdNewVersion(application, app);
    ai.h5 = app.getH5();
    return ai;
  }

  private void storeRecords(Context context, ArrayList<ApplicationInfo> apps) {
    ContentResolver resolver = context.getContentResolver();
    // Deletes every row first, so the provider ends up with exactly the server's list; each row
    // keeps only the id, title, open URL and H5 flag.
    resolver.delete(AppProvider.Apps.CONTENT_URI, null, null);
    for (ApplicationInfo ai : apps) {
      ContentValues values = new ContentValues();
      values.put(AppProvider.Apps.APP_ID, ai.appId);
      values.put(AppProvider.Apps.TITLE, ai.title);
      values.put(AppProvider.Apps.OPEN_URL, ai.openUrl);
      values.put(AppProvider.Apps.HTML, ai.h5);
      resolver.insert(AppProvider.Apps.CONTENT_URI, values);
    }
  }

  /**
   * The four calls share one posted runnable, so the callback sees start, posters, items and
   * finish in that order.
   */
  private void bind(final ArrayList<Poster> posters, final ArrayList<ApplicationInfo> apps) {
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        if (callback == null) {
          return;
        }
        callback.onStartBinding();
        callback.bindPosters(posters);
        callback.bindItems(apps);
        callback.onFinishBinding();
      }
    });
  }

  /**
   * Deletes the provider row with that id and every matching entry of the visitor's saved list;
   * with no saved list only the row goes.
   */
  public static void removeRecord(Context context, long appId) {
    context.getContentResolver().delete(AppProvider.Apps.CONTENT_URI, AppProvider.Apps.APP_ID + " = ?",
        new String[] {String.valueOf(appId)});
    Visitor visitor = Visitor_.getInstance_(context);
    ArrayList<ApplicationInfo> apps = visitor.getLocalApps();
    if (apps != null) {
      Iterator<ApplicationInfo> it = apps.iterator();
      while (it.hasNext()) {
        if (it.next().appId == appId) {
          it.remove();
        }
      }
      visitor.saveLocalApps(apps);
    }
  }

  /** A server answer that arrives on the main thread, waited for on the loader's thread. */
  private static class Answer<T> implements AsyncCallback<T> {

    /**
     * Counts down once, on whichever of onComplete and onError comes first.
     */
    private final CountDownLatch latch = new CountDownLatch(1);
    private T result;
    private Exception error;

    @Override
    public void onComplete(T result) {
      this.result = result;
      latch.countDown();
    }

    @Override
    public void onError(Exception error) {
      this.error = error;
      latch.countDown();
    }

    /**
     * The answer is delivered on the main thread, so this waits on the loader's thread; an error
     * is rethrown into loadFromServer's catch.
     */
    T get() throws Exception {
      latch.await();
      if (error != null) {
        throw error;
      }
      return result;
    }
  }
}
