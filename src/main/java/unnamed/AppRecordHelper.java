package unnamed;

import android.content.Context;

import com.belnevia.wisedu.activity.v5.cache.CacheManager;
import com.belnevia.wisedu.provider.ApplicationInfo;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The local records of the user's apps.
 */
public class AppRecordHelper {

  /**
   * Drops the app from the local copy of the user's apps.
   */
  @SuppressWarnings("unchecked")
  public static void removeRecord(Context context, long appId) {
    HomeCacheManager cache = HomeCacheManager.getInstance(context);
    ArrayList<ApplicationInfo> apps = (ArrayList<ApplicationInfo>) cache.get(context, CacheManager.Cache.APPS, ArrayList.class);
    if (apps != null) {
      Iterator<ApplicationInfo> it = apps.iterator();
      while (it.hasNext()) {
        if (it.next().appId == appId) {
          it.remove();
        }
      }
      cache.put(context, CacheManager.Cache.APPS, apps);
    }
  }
}
