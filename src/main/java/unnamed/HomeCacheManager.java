/*
 * Keeps one shared cache manager per process, created on the first getInstance call and bound to
 * the application context rather than the caller's context. While it is constructed and
 * initialised, the ActivityInjector notifier is set to null; the previous notifier is put back
 * afterwards.
 */
package unnamed;

import android.content.Context;

import com.belnevia.wisedu.activity.v5.cache.CacheManager;

public final class HomeCacheManager extends CacheManager {

  private Context context;
  private static HomeCacheManager instance;

  public static HomeCacheManager getInstance(final Context context) {
    // The check and the assignment are not synchronized, so the single instance relies on callers
    // reaching this from one thread.
    if (HomeCacheManager.instance == null) {
      final ActivityInjector injector = ActivityInjector.replaceNotifier(null);
      HomeCacheManager.instance = new HomeCacheManager(context.getApplicationContext());
      HomeCacheManager.instance.init();
      ActivityInjector.replaceNotifier(injector);
    }
    return HomeCacheManager.instance;
  }

  private HomeCacheManager(final Context context) {
    this.context = context;
  }

  private void init() {
  }

}
