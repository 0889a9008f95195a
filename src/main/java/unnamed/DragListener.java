package unnamed;

/**
 * Told when a drag has ended, dropped or not.
 */
public interface DragListener {

  /**
   * Called once per drag after DragSource.onDropCompleted, also for a cancel.
   */
  void onDragEnd();
}
