/*
 * Runs an AsyncCallable's call() on the background pool and posts its result to onComplete, or any
 * exception it throws to onError, on the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class AsyncExecutor {

  /**
   * One handler on the main looper, shared by every post.
   */
  private static final Handler MAIN = new Handler(Looper.getMainLooper());

  private AsyncExecutor() {
  }

  public static <T> void execute(final AsyncCallable<T> callable) {
    BackgroundExecutor.submit(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          final T result = callable.call();
          MAIN.post(new Runnable() {
            @Override
            public void run() {
              callable.onComplete(result);
            }
          });
        } catch (final Exception e) {
          MAIN.post(new Runnable() {
            @Override
            public void run() {
              callable.onError(e);
            }
          });
        }
      }
    });
  }
}
