/*
 * Moves a bitmap copy of the dragged view with the finger over the scroll view and ends the drag
 * on release or cancel. The host routes events to onInterceptTouchEvent, which records each down
 * point that startDrag later uses, and to onTouchEvent, which moves the DragView and arms a
 * delayed edge move. The coordinates array is scratch shared by every step, and drop relies on
 * findDropTarget leaving the target-local point in it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belnevia.sdk.ui.view.advance.lancher.DragView;

import java.util.ArrayList;

/**
 * Runs a drag: a DragView follows the touch over the scroll view, a touch that rests near its left
 * or right edge is handed to the move target as an unhandled move, and the release drops on the
 * target under the touch when that target accepts.
 */
public class DragController {

  /**
   * Milliseconds the touch must stay in an edge zone before the move target is told to move.
   */
  private static final int SCROLL_DELAY = 600;
  private static final float SCROLL_ZONE = 20f;

  private final Context context;
  private final ArrayList<DragTarget> dropTargets = new ArrayList<DragTarget>();
  private View scrollView;
  private View moveTarget;
  private DragListener dragListener;

  private boolean dragging;
  private float motionDownX;
  private float motionDownY;
  private int touchOffsetX;
  private int touchOffsetY;
  private DragSource dragSource;
  private Object dragInfo;
  private DragView dragView;
  private int scrollDirection;
  private final int[] coordinates = new int[2];

  /**
   * Resets the direction after firing, so a touch still held in the zone arms another move on its
   * next event, giving roughly one move per 600 ms.
   */
  private final Runnable scrollRunnable = new Runnable() {
    @Override
    public void run() {
      moveTarget.dispatchUnhandledMove(null, scrollDirection);
      scrollDirection = 0;
    }
  };

  public DragController(Context context) {
    this.context = context;
  }

  public void addDropTarget(DragTarget target) {
    dropTargets.add(target);
  }

  public void setScrollView(View scrollView) {
    this.scrollView = scrollView;
  }

  public void setMoveTarget(View moveTarget) {
    this.moveTarget = moveTarget;
  }

  public void setDragListener(DragListener dragListener) {
    this.dragListener = dragListener;
  }

  /**
   * Needs a prior ACTION_DOWN through onInterceptTouchEvent: a down at raw (300, 500) on a view at
   * (260, 450) gives offsets (40, 50). The bitmap is at least 1 by 1 because createBitmap rejects
   * zero sizes.
   */
  public void startDrag(View view, DragSource source, Object dragInfo) {
    view.getLocationOnScreen(coordinates);
    touchOffsetX = (int) motionDownX - coordinates[0];
    touchOffsetY = (int) motionDownY - coordinates[1];
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
        Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    dragView = new DragView(context, bitmap, touchOffsetX, touchOffsetY);
    scrollView.getLocationOnScreen(coordinates);
    dragView.show((ViewGroup) scrollView, (int) motionDownX - coordinates[0], (int) motionDownY - coordinates[1]);
    dragSource = source;
    this.dragInfo = dragInfo;
    dragging = true;
    // Keeps scrolling containers around the scroll view from taking the rest of the gesture.
    scrollView.getParent().requestDisallowInterceptTouchEvent(true);
  }

  public boolean onInterceptTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        motionDownX = ev.getRawX();
        motionDownY = ev.getRawY();
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (dragging) {
          drop(ev);
          endDrag();
        }
        break;
    }
    // Returning true once dragging makes the host's touch events go to onTouchEvent for the rest
    // of the gesture.
    return dragging;
  }

  public boolean onTouchEvent(MotionEvent ev) {
    if (!dragging) {
      return false;
    }
    // An up or cancel arriving here goes through onInterceptTouchEvent, which drops and ends the
    // drag.
    if (ev.getAction() != MotionEvent.ACTION_MOVE) {
      onInterceptTouchEvent(ev);
      return true;
    }
    scrollView.getLocationOnScreen(coordinates);
    int localX = (int) ev.getRawX() - coordinates[0];
    dragView.move(localX, (int) ev.getRawY() - coordinates[1]);
    // With a 1080 px wide scroll view at density 3 the zone is 60 px: x below 60 arms a left move,
    // above 1020 a right move, and anything between cancels a pending one.
    int zone = DensityUtil.dip2px(context, SCROLL_ZONE);
    if (localX < zone) {
      postScroll(View.FOCUS_LEFT);
    } else if (localX > scrollView.getWidth() - zone) {
      postScroll(View.FOCUS_RIGHT);
    } else if (scrollDirection != 0) {
      scrollDirection = 0;
      scrollView.removeCallbacks(scrollRunnable);
    }
    return true;
  }

  private void postScroll(int direction) {
    // Only a change of direction reposts, so holding within one zone does not keep pushing the
    // move back.
    if (scrollDirection != direction) {
      scrollView.removeCallbacks(scrollRunnable);
      scrollDirection = direction;
      scrollView.postDelayed(scrollRunnable, SCROLL_DELAY);
    }
  }

  // A release drops on the target under it when that target accepts; a cancel drops nowhere.
  private void drop(MotionEvent ev) {
    DragTarget target = ev.getAction() == MotionEvent.ACTION_UP ? findDropTarget((int) ev.getRawX(), (int) ev.getRawY()) : null;
    // acceptDrop and onDrop get the target-local point that findDropTarget left in coordinates.
    boolean accepted = target != null
        && target.acceptDrop(dragSource, coordinates[0], coordinates[1], touchOffsetX, touchOffsetY, dragView, dragInfo);
    if (accepted) {
      target.onDrop(dragSource, coordinates[0], coordinates[1], touchOffsetX, touchOffsetY, dragView, dragInfo);
    }
    // Always called, with the found target even when it refused the drop.
    dragSource.onDropCompleted(target, accepted);
  }

  // leaves the point in the target's coordinates in coordinates
  private DragTarget findDropTarget(int x, int y) {
    // Walks from the last added target, so a later target wins where targets overlap.
    for (int i = dropTargets.size() - 1; i >= 0; i--) {
      DragTarget target = dropTargets.get(i);
      target.getLocationOnScreen(coordinates);
      if (x >= coordinates[0] && x < coordinates[0] + target.getWidth()
          && y >= coordinates[1] && y < coordinates[1] + target.getHeight()) {
        coordinates[0] = x - coordinates[0];
        coordinates[1] = y - coordinates[1];
        return target;
      }
    }
    return null;
  }

  /**
   * Runs after drop and needs a drag listener to be set.
   */
  private void endDrag() {
    dragging = false;
    scrollDirection = 0;
    scrollView.removeCallbacks(scrollRunnable);
    dragView.remove();
    dragListener.onDragEnd();
  }
}
