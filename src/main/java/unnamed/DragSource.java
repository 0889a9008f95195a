package unnamed;

/**
 * Where a drag starts; told how the drag ended (target is the one that took the drop, or null).
 */
public interface DragSource {

  /**
   * success is false when no target took the drop. target may still be non-null if it refused.
   */
  void onDropCompleted(DragTarget target, boolean success);
}
