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
 * Screens of cells (CellLayouts) side by side, one shown at a time, paged by a horizontal swipe.
 * Items are placed by their position in a list, row by row and screen by screen; a screen holds
 * the cells its CellLayout shows, at most getCellsNum(). A long-pressed cell can be dragged, and a
 * drop on the workspace can reorder the cells.
 */
public class Workspace extends ViewGroup implements DragTarget, DragListener, DragSource {

    private static final int INVALID_SCREEN = -1;
    private static final int SNAP_VELOCITY = 600;
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;

    protected CellLayout.CellInfo dragInfo;

    private int currentScreen;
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
            return longClickListener != null && longClickListener.onLongClick(v);
        }
    };

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), scroller.getCurrY());
                postOnAnimation(this);
            } else if (nextScreen != INVALID_SCREEN) {
                currentScreen = Math.max(0, Math.min(nextScreen, getChildCount() - 1));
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
     * Columns of a screen.
     */
    protected int getXNum() {
        return 4;
    }

    /**
     * Rows a screen can have.
     */
    protected int getYNum() {
        return 4;
    }

    /**
     * Cells a screen can have.
     */
    protected int getCellsNum() {
        return getXNum() * getYNum();
    }

    /**
     * Whether the item with this tag keeps its place when others are reordered.
     */
    protected boolean isFixedItem(Object itemTag) {
        return false;
    }

    /**
     * Called after a drop moved the item with the first tag to the place of the second one.
     */
    protected void notifyItemChanged(Object movedItem, Object targetItem) {
    }

    public boolean isReorderEnabled() {
        return false;
    }

    /**
     * Whether a drag resting near an edge pages to the next screen.
     */
    public boolean isAutoScrollEnabled() {
        return false;
    }

    public void setDragController(DragController dragController) {
        this.dragController = dragController;
    }

    public void setOnScreenChangeListener(OnScreenChangeListener listener) {
        this.onScreenChangeListener = listener;
    }

    /**
     * Given to every screen, not to the workspace itself.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(l);
        }
    }

    /**
     * Given to every screen and to every cell placed by addInScreen, not to the workspace itself.
     */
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
        return Math.min(getCellsNum(), layout.getCountX() * layout.getCountY());
    }

    private int getFirstPosition(int screen) {
        int position = 0;
        for (int i = 0; i < screen; i++) {
            position += getCellsNum(i);
        }
        return position;
    }

    /**
     * The screen that holds the list position: past the screens there are, the screens to come.
     */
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
        return screen + position / getCellsNum();
    }

    /**
     * Puts the child into the screen at the cell of its list position.
     */
    public void addInScreen(View child, int screen, int position) {
        CellLayout layout = getScreen(screen);
        layout.addView(child);
        setCell(child, position - getFirstPosition(screen));
        child.setOnLongClickListener(cellLongClickListener);
    }

    private void setCell(View child, int index) {
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
        lp.cellX = index % getXNum();
        lp.cellY = index / getXNum();
    }

    private int getPosition(View child) {
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
        return getFirstPosition(indexOfChild((View) child.getParent())) + lp.cellY * getXNum() + lp.cellX;
    }

    /**
     * All cells in list order.
     */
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

    /**
     * Moves the cell to the list position, into another screen if that position is there.
     */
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

    /**
     * Removes the cell; the cells after it move up one place and screens left empty at the end go.
     */
    public void removeInScreen(View child) {
        ArrayList<View> cells = getCells();
        int position = cells.indexOf(child);
        ((ViewGroup) child.getParent()).removeView(child);
        for (int i = position + 1; i < cells.size(); i++) {
            moveToPosition(cells.get(i), i - 1);
        }
        for (int i = getChildCount() - 1; i >= 0 && getScreen(i).getChildCount() == 0; i--) {
            removeViewAt(i);
        }
        if (currentScreen >= getChildCount()) {
            setCurrentScreen(Math.max(0, getChildCount() - 1));
        }
    }

    /**
     * Shows the screen at once, without scrolling to it.
     */
    public void setCurrentScreen(int screen) {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        nextScreen = INVALID_SCREEN;
        currentScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
        scrollTo(currentScreen * getWidth(), 0);
        if (onScreenChangeListener != null) {
            onScreenChangeListener.onScreenChanged(currentScreen);
        }
    }

    private void snapToScreen(int screen) {
        screen = Math.max(0, Math.min(screen, getChildCount() - 1));
        boolean changed = screen != currentScreen;
        nextScreen = screen;
        int delta = screen * getWidth() - getScrollX();
        scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
        removeCallbacks(scrollRunnable);
        postOnAnimation(scrollRunnable);
        if (changed && onScreenChangeListener != null) {
            onScreenChangeListener.onScreenChanged(screen);
        }
    }

    private void snapToDestination() {
        int width = getWidth();
        snapToScreen((getScrollX() + width / 2) / Math.max(1, width));
    }


    /**
     * Whether a long press may start a drag: not while the touch pages or the screens scroll.
     */
    public boolean allowLongPress() {
        return touchState == TOUCH_STATE_REST && scroller.isFinished();
    }

    /**
     * The screen a drop lands on: the current one, or the one being scrolled to.
     */
    public int getCurrentDropLayoutIndex() {
        return nextScreen == INVALID_SCREEN ? currentScreen : nextScreen;
    }

    public CellLayout getCurrentDropLayout() {
        return getScreen(getCurrentDropLayoutIndex());
    }

    /**
     * Drags the cell's view; its tag travels as the drag info.
     */
    public void startDrag(CellLayout.CellInfo cellInfo) {
        View child = cellInfo.cell;
        dragInfo = cellInfo;
        dragController.startDrag(child, this, child.getTag());
        child.setVisibility(INVISIBLE);
    }

    /**
     * With reordering on, takes a drag of its own cell onto a later cell of the same screen whose
     * item is not fixed.
     */
    @Override
    public boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        if (source != this || this.dragInfo == null || !isReorderEnabled()) {
            return false;
        }
        CellLayout layout = getCurrentDropLayout();
        View cell = this.dragInfo.cell;
        if (cell.getParent() != layout) {
            return false;
        }
        layout.pointToCell(x, y, cellXY);
        View target = layout.getChildInCell(cellXY[0], cellXY[1]);
        return target != null && !isFixedItem(target.getTag()) && getPosition(target) > getPosition(cell);
    }

    /**
     * Moves the dragged cell to the drop cell; the cells between move back one place, fixed items
     * stay where they are.
     */
    @Override
    public void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        CellLayout layout = getCurrentDropLayout();
        layout.pointToCell(x, y, cellXY);
        View target = layout.getChildInCell(cellXY[0], cellXY[1]);
        View cell = this.dragInfo.cell;
        ArrayList<View> cells = getCells();
        ArrayList<Integer> places = new ArrayList<Integer>();
        for (int i = cells.indexOf(cell); i <= cells.indexOf(target); i++) {
            if (!isFixedItem(cells.get(i).getTag())) {
                places.add(i);
            }
        }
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

    /**
     * A drag resting near an edge arrives here; it pages when auto-scroll is on.
     */
    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        if (isAutoScrollEnabled()) {
            int screen = getCurrentDropLayoutIndex();
            if (direction == View.FOCUS_LEFT && screen > 0) {
                snapToScreen(screen - 1);
                return true;
            } else if (direction == View.FOCUS_RIGHT && screen < getChildCount() - 1) {
                snapToScreen(screen + 1);
                return true;
            }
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
                    if (getChildAt(currentScreen) != null) {
                        getChildAt(currentScreen).cancelLongPress();
                    }
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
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
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastMotionX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == TOUCH_STATE_SCROLLING) {
                    int deltaX = (int) (lastMotionX - x);
                    lastMotionX = x;
                    int maxScrollX = Math.max(0, (getChildCount() - 1) * getWidth());
                    int scrollX = Math.max(0, Math.min(maxScrollX, getScrollX() + deltaX));
                    scrollTo(scrollX, 0);
                } else if (Math.abs(x - lastMotionX) > touchSlop) {
                    touchState = TOUCH_STATE_SCROLLING;
                    lastMotionX = x;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchState == TOUCH_STATE_SCROLLING) {
                    velocityTracker.computeCurrentVelocity(1000);
                    int velocityX = (int) velocityTracker.getXVelocity();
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
            case MotionEvent.ACTION_CANCEL:
                if (touchState == TOUCH_STATE_SCROLLING) {
                    snapToDestination();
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
            child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scrollTo(getCurrentDropLayoutIndex() * w, 0);
    }

    /**
     * Told when another screen becomes current and when scrolling to it has ended.
     */
    public interface OnScreenChangeListener {

        void onScreenChanged(int whichScreen);

        void onScreenScrollEnd(int whichScreen);
    }
}
