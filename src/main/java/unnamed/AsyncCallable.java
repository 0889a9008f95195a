package unnamed;

/**
 * Work for {@link AsyncExecutor}: call() runs on a worker, the result or the error comes back on
 * the main thread.
 */
public abstract class AsyncCallable<T> implements AsyncCallback<T> {

  /**
   * Runs on a background thread. A thrown Exception goes to onError.
   */
  public abstract T call() throws Exception;
}
