package com.belnevia.sdk.ui.view.advance.lancher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * One screen of a Workspace: a grid with the workspace's columns and one row, or as many rows as
 * setLongAxisCells gives (at most the workspace's rows). Its tag is a CellInfo for the last
 * touch-down.
 */
public class CellLayout extends ViewGroup {

    private int longAxisCells = 1;
    private int cellWidth;
    private int cellHeight;
    private final Rect rect = new Rect();

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTag(new CellInfo());
    }

    public void setLongAxisCells(int longAxisCells) {
        this.longAxisCells = longAxisCells;
        requestLayout();
    }

    int getCountX() {
        return ((Workspace) getParent()).getXNum();
    }

    int getCountY() {
        return Math.min(longAxisCells, ((Workspace) getParent()).getYNum());
    }

    /**
     * The cell that holds the point (x, y) of this layout, in cellXY.
     */
    public void pointToCell(int x, int y, int[] cellXY) {
        int countX = getCountX();
        int countY = getCountY();
        int width = Math.max(1, (getWidth() - getPaddingLeft() - getPaddingRight()) / countX);
        int height = Math.max(1, (getHeight() - getPaddingTop() - getPaddingBottom()) / countY);
        cellXY[0] = Math.max(0, Math.min(countX - 1, (x - getPaddingLeft()) / width));
        cellXY[1] = Math.max(0, Math.min(countY - 1, (y - getPaddingTop()) / height));
    }

    /**
     * The view when it sits in the cell (cellX, cellY) of this layout, else null.
     */
    public View findViewInCell(int cellX, int cellY, View view) {
        if (view.getParent() == this) {
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            if (lp.cellX == cellX && lp.cellY == cellY) {
                return view;
            }
        }
        return null;
    }

    View getChildInCell(int cellX, int cellY) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp.cellX == cellX && lp.cellY == cellY) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            CellInfo cellInfo = new CellInfo();
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            for (int i = getChildCount() - 1; i >= 0; i--) {
                View child = getChildAt(i);
                if (child.getVisibility() == VISIBLE) {
                    child.getHitRect(rect);
                    if (rect.contains(x, y)) {
                        cellInfo.cell = child;
                        break;
                    }
                }
            }
            setTag(cellInfo);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setTag(new CellInfo());
        }
        return false;
    }

    void setTouchedCell(View cell) {
        CellInfo cellInfo = new CellInfo();
        cellInfo.cell = cell;
        setTag(cellInfo);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int countX = getCountX();
        int countY = getCountY();
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        boolean exactHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY;
        cellWidth = (widthSize - getPaddingLeft() - getPaddingRight()) / countX;
        cellHeight = (heightSize - getPaddingTop() - getPaddingBottom()) / countY;
        int childWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
        int childHeightSpec = exactHeight ? MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, childHeightSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        if (!exactHeight) {
            cellHeight = maxChildHeight;
            heightSize = cellHeight * countY + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.cellX * cellWidth;
            int top = getPaddingTop() + lp.cellY * cellHeight;
            child.layout(left, top, left + cellWidth, top + child.getMeasuredHeight());
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {

        public int cellX;
        public int cellY;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /**
     * A touched or dragged cell: cell is its view, or null for an empty part of the grid.
     */
    public static final class CellInfo {

        public View cell;
    }
}
