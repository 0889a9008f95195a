package unnamed;

/**
 * Result of an asynchronous call, delivered on the main thread.
 */
public interface AsyncCallback<T> {

  /**
   * AsyncExecutor calls either this or onError, once per call.
   */
  void onComplete(T result);

  void onError(Exception exception);
}
