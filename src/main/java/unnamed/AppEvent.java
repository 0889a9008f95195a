package unnamed;

/**
 * Posted on the event bus when the user's apps change; action 1 asks the home screen to refresh.
 */
public class AppEvent {

  /**
   * Starts at 0 until set; only 1 is the refresh action.
   */
  private int action;

  public int getAction() {
    return action;
  }

  public void setAction(int action) {
    this.action = action;
  }
}
