/*
 * Hands each submitted task to one shared cached thread pool, which starts a thread when none is
 * idle and reuses idle ones; Task.run forwards to execute.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks off the main thread.
 */
public final class BackgroundExecutor {

  private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

  private BackgroundExecutor() {
  }

  public static void submit(Task task) {
    EXECUTOR.execute(task);
  }

  public abstract static class Task implements Runnable {

    public Task(String id, long delay, String serial) {
    }

    @Override
    public void run() {
      execute();
    }

    public abstract void execute();
  }
}
