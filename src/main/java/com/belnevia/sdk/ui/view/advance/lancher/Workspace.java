/*
 * Pages horizontally through screens of cells and lets a long-pressed cell be dragged to reorder
 * the cells. A cell's place is one list position: the cell counts of earlier screens are summed,
 * then the in-screen index maps to a column and row. getCells sorts all cells by that position,
 * and removals and drops rewrite it through moveToPosition. Swipes move the scroll directly, then
 * snap to a screen with a Scroller stepped by a posted runnable, which commits nextScreen as
 * currentScreen when it stops. A drag goes through startDrag, acceptDrop and onDrop, then
 * onDropCompleted and onDragEnd, all sharing the dragInfo field.
 */
package com.belnevia.sdk.ui.view.advance.lancher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import unnamed.DragController;
import unnamed.DragListener;
import unnamed.DragSource;
import unnamed.DragTarget;

/**
 * Screens of cells (CellLayouts) paged by a horizontal swipe; items sit by list position, row by
 * row and screen by screen. A long-pressed cell can be dragged and dropped to reorder the cells.
 */
public class Workspace extends ViewGroup implements DragTarget, DragListener, DragSource {

    private static final int INVALID_SCREEN = -1;
    /**
     * Pixels per second, since onTouchEvent computes velocity over 1000 ms.
     */
    private static final int SNAP_VELOCITY = 600;
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;

    /**
     * Set by startDrag and cleared by onDragEnd; the drop methods read its cell, so they rely on a
     * drag started here.
     */
    protected CellLayout.CellInfo dragInfo;

    private int currentScreen;
    /**
     * The screen a snap animation is heading to, or INVALID_SCREEN while none runs; currentScreen
     * keeps the old screen until the animation ends.
     */
    private int nextScreen = INVALID_SCREEN;
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private int touchState = TOUCH_STATE_REST;
    private float lastMotionX;
    private final int touchSlop;
    private DragController dragController;
    private OnScreenChangeListener onScreenChangeListener;
    private OnLongClickListener longClickListener;
    private final int[] cellXY = new int[2];

    private final OnLongClickListener cellLongClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            ((CellLayout) v.getParent()).setTouchedCell(v);
            // The pressed cell has just been recorded in its CellLayout; with no outside listener
            // set, the press is not consumed.
            return longClickListener != null && longClickListener.onLongClick(v);
        }
    };

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Steps the animation one frame at a time and reposts itself until the Scroller is
            // done; only then does nextScreen become currentScreen and the end callback fire.
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), scroller.getCurrY());
                postOnAnimation(this);
            } else if (nextScreen != INVALID_SCREEN) {
                currentScreen = nextScreen;
                nextScreen = INVALID_SCREEN;
                if (onScreenChangeListener != null) {
                    onScreenChangeListener.onScreenScrollEnd(currentScreen);
                }
            }
        }
    };

    public Workspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Workspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * A 4 by 4 grid by default; subclasses may override it, and getCellsNum then sizes any screen
     * past the existing ones.
     */
    protected int getXNum() {
        return 4;
    }

    protected int getYNum() {
        return 4;
    }

    protected int getCellsNum() {
        return getXNum() * getYNum();
    }

    /**
     * Hooks for subclasses: fixed items keep their position during a reorder, and because
     * reordering is off by default, acceptDrop refuses every drop.
     */
    protected boolean isFixedItem(Object itemTag) {
        return false;
    }

    protected void notifyItemChanged(Object movedItem, Object targetItem) {
    }

    public boolean isReorderEnabled() {
        return false;
    }

    public boolean isAutoScrollEnabled() {
        return false;
    }

    public void setDragController(DragController dragController) {
        this.dragController = dragController;
    }

    public void setOnScreenChangeListener(OnScreenChangeListener listener) {
        this.onScreenChangeListener = listener;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(l);
        }
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        longClickListener = l;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnLongClickListener(l);
        }
    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    private CellLayout getScreen(int screen) {
        return (CellLayout) getChildAt(screen);
    }

    private int getCellsNum(int screen) {
        CellLayout layout = getScreen(screen);
        return layout.getCountX() * layout.getCountY();
    }

    /**
     * Sums the cell counts of all earlier screens, so two 16-cell screens give screen 2 a first
     * position of 32.
     */
    private int getFirstPosition(int screen) {
        int position = 0;
        for (int i = 0; i < screen; i++) {
            position += getCellsNum(i);
        }
        return position;
    }

    public int getScreenIndex(int position) {
        int screen = 0;
        while (screen < getChildCount()) {
            int cells = getCellsNum(screen);
            if (position < cells) {
                return screen;
            }
            position -= cells;
            screen++;
        }
        // Past the last screen, further screens are assumed to hold getCellsNum cells: with two
        // 16-cell screens, position 40 leaves 8 and returns 2, while position 50 leaves 18 and
        // returns 3.
        return screen + position / getCellsNum();
    }

    public void addInScreen(View child, int screen, int position) {
        CellLayout layout = getScreen(screen);
        layout.addView(child);
        setCell(child, position - getFirstPosition(screen));
        child.setOnLongClickListener(cellLongClickListener);
    }

    private void setCell(View child, int index) {
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
        // Row-major with getXNum columns: index 9 on a 4-wide grid becomes column 1, row 2.
        lp.cellX = index % getXNum();
        lp.cellY = index / getXNum();
    }

    private int getPosition(View child) {
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
        // The inverse of setCell plus the screen's first position, so column 1, row 2 on screen 1
        // after a 16-cell screen gives 16 + 8 + 1 = 25.
        return getFirstPosition(indexOfChild((View) child.getParent())) + lp.cellY * getXNum() + lp.cellX;
    }

    private ArrayList<View> getCells() {
        ArrayList<View> cells = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            CellLayout layout = getScreen(i);
            for (int j = 0; j < layout.getChildCount(); j++) {
                cells.add(layout.getChildAt(j));
            }
        }
        Collections.sort(cells, new Comparator<View>() {
            @Override
            public int compare(View a, View b) {
                return getPosition(a) - getPosition(b);
            }
        });
        return cells;
    }

    private void moveToPosition(View child, int position) {
        int screen = getScreenIndex(position);
        CellLayout layout = getScreen(screen);
        if (child.getParent() != layout) {
            ((ViewGroup) child.getParent()).removeView(child);
            layout.addView(child);
        }
        setCell(child, position - getFirstPosition(screen));
        layout.requestLayout();
    }

    public void removeInScreen(View child) {
        // The sorted list is taken before the removal so each later cell can shift back one
        // position, closing the gap.
        ArrayList<View> cells = getCells();
        int position = cells.indexOf(child);
        ((ViewGroup) child.getParent()).removeView(child);
        for (int i = position + 1; i < cells.size(); i++) {
            moveToPosition(cells.get(i), i - 1);
        }
        // Drops empty screens from the end only, stopping at the first screen that still holds
        // cells.
        for (int i = getChildCount() - 1; i >= 0 && getScreen(i).getChildCount() == 0; i--) {
            removeViewAt(i);
        }
        if (currentScreen >= getChildCount()) {
            setCurrentScreen(getChildCount() - 1);
        }
    }

    public void setCurrentScreen(int screen) {
        // Stops any snap in progress and clears nextScreen, so a still-posted scroll runnable
        // finds nothing to commit.
        scroller.abortAnimation();
        nextScreen = INVALID_SCREEN;
        currentScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
        scrollTo(currentScreen * getWidth(), 0);
        if (onScreenChangeListener != null) {
            onScreenChangeListener.onScreenChanged(currentScreen);
        }
    }

    private void snapToScreen(int screen) {
        // Clamped so a fling or key press past either end settles on the first or last screen.
        screen = Math.max(0, Math.min(screen, getChildCount() - 1));
        boolean changed = screen != currentScreen;
        nextScreen = screen;
        int delta = screen * getWidth() - getScrollX();
        // The duration is 2 ms per pixel: snapping from scroll 0 to screen 1 of width 720 moves
        // 720 pixels over 1440 ms.
        scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
        removeCallbacks(scrollRunnable);
        postOnAnimation(scrollRunnable);
        // Listeners hear of the new screen as soon as the snap starts; onScreenScrollEnd follows
        // when it ends, even if the screen is unchanged.
        if (changed && onScreenChangeListener != null) {
            onScreenChangeListener.onScreenChanged(screen);
        }
    }

    private void snapToDestination() {
        int width = getWidth();
        // Rounds to the nearest screen: width 720 and scroll 400 give (400 + 360) / 720 = 1, and
        // Math.max avoids dividing by zero before layout.
        snapToScreen((getScrollX() + width / 2) / Math.max(1, width));
    }

    public boolean allowLongPress() {
        return touchState == TOUCH_STATE_REST && scroller.isFinished();
    }

    public int getCurrentDropLayoutIndex() {
        // During a snap the target screen counts, so drops and key moves use the screen being
        // scrolled to.
        return nextScreen == INVALID_SCREEN ? currentScreen : nextScreen;
    }

    public CellLayout getCurrentDropLayout() {
        return getScreen(getCurrentDropLayoutIndex());
    }

    public void startDrag(CellLayout.CellInfo cellInfo) {
        View child = cellInfo.cell;
        dragInfo = cellInfo;
        // The Workspace is both the source and, through acceptDrop and onDrop, the target; the
        // original cell stays hidden until onDropCompleted shows it again.
        dragController.startDrag(child, this, child.getTag());
        child.setVisibility(INVISIBLE);
    }

    @Override
    public boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        View cell = this.dragInfo.cell;
        View target = getDropCell(x, y);
        // Accepts only when reordering is on and a cell lies under the point on the dragged cell's
        // own screen. That cell must not be fixed and must come after the dragged cell, so a drop
        // only moves a cell forward.
        return isReorderEnabled() && target != null && target.getParent() == cell.getParent()
                && !isFixedItem(target.getTag()) && getPosition(target) > getPosition(cell);
    }

    private View getDropCell(int x, int y) {
        CellLayout layout = getCurrentDropLayout();
        layout.pointToCell(x, y, cellXY);
        return layout.getChildInCell(cellXY[0], cellXY[1]);
    }

    @Override
    public void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        View target = getDropCell(x, y);
        View cell = this.dragInfo.cell;
        ArrayList<View> cells = getCells();
        ArrayList<Integer> places = new ArrayList<Integer>();
        // Collects the list indices from the dragged cell to the target, skipping fixed items;
        // list indices serve as positions, which match while cells fill positions from 0 without
        // gaps, as removeInScreen keeps them.
        for (int i = cells.indexOf(cell); i <= cells.indexOf(target); i++) {
            if (!isFixedItem(cells.get(i).getTag())) {
                places.add(i);
            }
        }
        // Each movable cell takes the previous movable slot, then the dragged cell takes the last
        // one. Example: with cells at 2 to 5, cell 4 fixed and 2 dropped on 5, places is 2, 3, 5.
        // Cell 3 goes to 2, cell 5 goes to 3, the dragged cell goes to 5, and cell 4 stays.
        for (int i = 1; i < places.size(); i++) {
            moveToPosition(cells.get(places.get(i)), places.get(i - 1));
        }
        moveToPosition(cell, places.get(places.size() - 1));
        notifyItemChanged(cell.getTag(), target.getTag());
    }

    @Override
    public void onDropCompleted(DragTarget target, boolean success) {
        dragInfo.cell.setVisibility(VISIBLE);
    }

    @Override
    public void onDragEnd() {
        dragInfo = null;
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        if (isAutoScrollEnabled() && (direction == FOCUS_LEFT || direction == FOCUS_RIGHT)) {
            snapToScreen(getCurrentDropLayoutIndex() + (direction == FOCUS_LEFT ? -1 : 1));
            return true;
        }
        return super.dispatchUnhandledMove(focused, direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_MOVE && touchState != TOUCH_STATE_REST) {
            return true;
        }
        float x = ev.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastMotionX = x;
                touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(x - lastMotionX) > touchSlop) {
                    touchState = TOUCH_STATE_SCROLLING;
                    lastMotionX = x;
                    // Past the touch slop the gesture becomes a swipe, and ancestors are told not
                    // to take it.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchState = TOUCH_STATE_REST;
                break;
        }
        return touchState != TOUCH_STATE_REST;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        float x = ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops any snap in place; the still-posted runnable then commits nextScreen on
                // its next frame.
                scroller.abortAnimation();
                lastMotionX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == TOUCH_STATE_SCROLLING) {
                    int deltaX = (int) (lastMotionX - x);
                    lastMotionX = x;
                    // Clamps the scroll to the screens present: three 720-pixel screens allow 0 to
                    // 1440.
                    int maxScrollX = Math.max(0, (getChildCount() - 1) * getWidth());
                    int scrollX = Math.max(0, Math.min(maxScrollX, getScrollX() + deltaX));
                    scrollTo(scrollX, 0);
                } else if (Math.abs(x - lastMotionX) > touchSlop) {
                    touchState = TOUCH_STATE_SCROLLING;
                    lastMotionX = x;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchState == TOUCH_STATE_SCROLLING) {
                    velocityTracker.computeCurrentVelocity(1000);
                    int velocityX = ev.getAction() == MotionEvent.ACTION_UP ? (int) velocityTracker.getXVelocity() : 0;
                    // A cancel counts as zero velocity. A fast rightward fling goes back a screen,
                    // a fast leftward one goes forward, and anything slower goes to the nearest
                    // screen.
                    if (velocityX > SNAP_VELOCITY && currentScreen > 0) {
                        snapToScreen(currentScreen - 1);
                    } else if (velocityX < -SNAP_VELOCITY && currentScreen < getChildCount() - 1) {
                        snapToScreen(currentScreen + 1);
                    } else {
                        snapToDestination();
                    }
                }
                velocityTracker.recycle();
                velocityTracker = null;
                touchState = TOUCH_STATE_REST;
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Every screen is exactly as wide as the Workspace, and the height is that of the tallest
        // screen.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, heightMeasureSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(maxChildHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Screens sit side by side, with screen i starting at i times the width, and scrollX
            // picks the one shown.
            child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scrollTo(getCurrentDropLayoutIndex() * w, 0);
    }

    public interface OnScreenChangeListener {

        /**
         * Called when a jump is made or a snap picks a new screen; onScreenScrollEnd is called
         * when a snap animation stops.
         */
        void onScreenChanged(int whichScreen);

        void onScreenScrollEnd(int whichScreen);
    }
}
