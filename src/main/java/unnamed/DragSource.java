package unnamed;

/**
 * Where a drag starts; told how the drag ended.
 */
public interface DragSource {

  /**
   * @param target the target that took the drop, or null
   * @param success whether the drop was taken
   */
  void onDropCompleted(DragTarget target, boolean success);
}
