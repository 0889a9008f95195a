package unnamed;

import com.belnevia.sdk.ui.view.advance.lancher.DragView;

/**
 * A view that drags can be dropped on. x and y are the touch point in the target's own
 * coordinates; xOffset and yOffset are where the dragged view was touched.
 */
public interface DragTarget {

  /**
   * onDrop is called only after this returns true, with the same arguments.
   */
  boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

  void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

  /**
   * Used for hit testing in screen coordinates; a View already has these three methods.
   */
  void getLocationOnScreen(int[] location);

  int getWidth();

  int getHeight();
}
