package com.belnevia.sdk.ui.view.advance.lancher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * One screen of a Workspace: a grid with the workspace's columns and one row, or as many rows as
 * setLongAxisCells gives (at most the workspace's rows). Its tag is a CellInfo of the long-pressed
 * cell, else of none.
 */
public class CellLayout extends ViewGroup {

    /**
     * One row until setLongAxisCells says otherwise.
     */
    private int longAxisCells = 1;
    private int cellWidth;
    private int cellHeight;

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The tag is always a CellInfo and never null.
        setTag(new CellInfo());
    }

    public void setLongAxisCells(int longAxisCells) {
        this.longAxisCells = longAxisCells;
        requestLayout();
    }

    int getCountX() {
        // The parent must be a Workspace.
        return ((Workspace) getParent()).getXNum();
    }

    int getCountY() {
        // Never more rows than the workspace allows.
        return Math.min(longAxisCells, ((Workspace) getParent()).getYNum());
    }

    /**
     * The cell that holds the point (x, y) of this layout, in cellXY.
     */
    public void pointToCell(int x, int y, int[] cellXY) {
        // Clamped, so points in the padding or past the last cell map to the nearest edge cell.
        // Math.max(1, ...) avoids dividing by zero before the first measure. Example: paddingLeft
        // 10, cellWidth 100, x 250 gives column 2.
        cellXY[0] = Math.max(0, Math.min(getCountX() - 1, (x - getPaddingLeft()) / Math.max(1, cellWidth)));
        cellXY[1] = Math.max(0, Math.min(getCountY() - 1, (y - getPaddingTop()) / Math.max(1, cellHeight)));
    }

    /**
     * The view when it sits in the cell (cellX, cellY) of this layout, else null.
     */
    public View findViewInCell(int cellX, int cellY, View view) {
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        // Matches only a view of this layout at exactly that cell.
        return view.getParent() == this && lp.cellX == cellX && lp.cellY == cellY ? view : null;
    }

    /**
     * The first child placed at the cell, or null for an empty cell.
     */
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
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Every new touch clears the long-pressed cell. Returning false lets the children
            // still get the events.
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
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Columns share the width evenly and leftover pixels go unused: 1000 wide with 3 columns
        // gives 333, leaving 1 spare.
        cellWidth = (width - getPaddingLeft() - getPaddingRight()) / getCountX();
        cellHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children get the exact cell width and any height they like. The tallest child sets
            // cellHeight for every row.
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            cellHeight = Math.max(cellHeight, child.getMeasuredHeight());
        }
        // The height follows the row count, not the child count: 2 rows of 120 plus padding.
        setMeasuredDimension(width, cellHeight * getCountY() + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.cellX * cellWidth;
            int top = getPaddingTop() + lp.cellY * cellHeight;
            // Each child keeps its own measured height and sits at the top of its cell.
            child.layout(left, top, left + cellWidth, top + child.getMeasuredHeight());
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // cellX and cellY start at 0, so XML children share cell (0, 0) until they are placed.
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {

        public int cellX;
        public int cellY;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    /**
     * A touched or dragged cell: cell is its view, or null for an empty part of the grid.
     */
    public static final class CellInfo {

        public View cell;
    }
}
