package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Collects the view callbacks registered while it is current and tells them when the views are
 * there.
 */
public class ActivityInjector {

  private static ActivityInjector current;

  private final Set<ActivityViewCallback> callbacks = new LinkedHashSet<ActivityViewCallback>();

  /**
   * Makes the given injector current and returns the one that was.
   */
  public static ActivityInjector replaceNotifier(ActivityInjector injector) {
    // Passing the returned injector back in later undoes the swap.
    ActivityInjector previous = current;
    current = injector;
    return previous;
  }

  public static void registerListener(ActivityViewCallback callback) {
    // With no current injector the callback is dropped, not queued.
    if (current != null) {
      current.callbacks.add(callback);
    }
  }

  public void notifyViewChanged(ViewFinder viewFinder) {
    // Callbacks are told in registration order, and each only once even if it was registered
    // twice.
    for (ActivityViewCallback callback : callbacks) {
      callback.bindViews(viewFinder);
    }
  }
}
