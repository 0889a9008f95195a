package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.belnevia.sdk.ui.view.advance.lancher.DragView;

import java.util.ArrayList;

/**
 * Runs a drag: a DragView follows the touch over the scroll view, a touch that rests near its left
 * or right edge is handed to the move target as an unhandled move, and the release drops on the
 * target under the touch when that target accepts.
 */
public class DragController {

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
   * Starts dragging an image of the view from the last touch-down point.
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
    ViewParent parent = scrollView.getParent();
    if (parent != null) {
      parent.requestDisallowInterceptTouchEvent(true);
    }
  }

  public boolean onInterceptTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        motionDownX = ev.getRawX();
        motionDownY = ev.getRawY();
        break;
      case MotionEvent.ACTION_UP:
        if (dragging) {
          drop(ev.getRawX(), ev.getRawY());
        }
        endDrag();
        break;
      case MotionEvent.ACTION_CANCEL:
        cancelDrag();
        break;
    }
    return dragging;
  }

  public boolean onTouchEvent(MotionEvent ev) {
    if (!dragging) {
      return false;
    }
    float x = ev.getRawX();
    float y = ev.getRawY();
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        motionDownX = x;
        motionDownY = y;
        break;
      case MotionEvent.ACTION_MOVE:
        scrollView.getLocationOnScreen(coordinates);
        int localX = (int) x - coordinates[0];
        dragView.move(localX, (int) y - coordinates[1]);
        int zone = DensityUtil.dip2px(context, SCROLL_ZONE);
        if (localX < zone) {
          postScroll(View.FOCUS_LEFT);
        } else if (localX > scrollView.getWidth() - zone) {
          postScroll(View.FOCUS_RIGHT);
        } else if (scrollDirection != 0) {
          scrollDirection = 0;
          scrollView.removeCallbacks(scrollRunnable);
        }
        break;
      case MotionEvent.ACTION_UP:
        drop(x, y);
        endDrag();
        break;
      case MotionEvent.ACTION_CANCEL:
        cancelDrag();
        break;
    }
    return true;
  }

  private void postScroll(int direction) {
    if (scrollDirection != direction) {
      scrollView.removeCallbacks(scrollRunnable);
      scrollDirection = direction;
      scrollView.postDelayed(scrollRunnable, SCROLL_DELAY);
    }
  }

  private void drop(float x, float y) {
    DragTarget target = findDropTarget((int) x, (int) y);
    boolean accepted = false;
    if (target != null && target.acceptDrop(dragSource, coordinates[0], coordinates[1], touchOffsetX, touchOffsetY, dragView, dragInfo)) {
      target.onDrop(dragSource, coordinates[0], coordinates[1], touchOffsetX, touchOffsetY, dragView, dragInfo);
      accepted = true;
    }
    dragSource.onDropCompleted(target, accepted);
  }

  /**
   * The target under the screen point, with the point in its coordinates left in coordinates.
   */
  private DragTarget findDropTarget(int x, int y) {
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

  private void cancelDrag() {
    if (dragging) {
      dragSource.onDropCompleted(null, false);
    }
    endDrag();
  }

  private void endDrag() {
    if (dragging) {
      dragging = false;
      scrollDirection = 0;
      scrollView.removeCallbacks(scrollRunnable);
      dragView.remove();
      dragView = null;
      dragSource = null;
      dragInfo = null;
      if (dragListener != null) {
        dragListener.onDragEnd();
      }
    }
  }
}
