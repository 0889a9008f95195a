package unnamed;

/**
 * The home workspace's layout as it stands after the last bind.
 */
public class WorkspaceConfig {

  private static WorkspaceConfig instance;

  private int screenCount;

  /**
   * Created on the first call, with no locking, so call it from one thread only.
   */
  public static WorkspaceConfig getInstance() {
    if (instance == null) {
      instance = new WorkspaceConfig();
    }
    return instance;
  }

  public void setScreenCount(int screenCount) {
    this.screenCount = screenCount;
  }
}
