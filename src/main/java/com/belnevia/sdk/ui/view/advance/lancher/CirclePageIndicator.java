/*
 * Draws a row of dots, one per child of a Workspace, and fills the dot whose index equals the
 * tracked current screen. setViewPager registers this view as the Workspace's screen listener and
 * reads the starting screen. After that, each screen change updates currentScreen and redraws,
 * while notifyDataSetChanged also remeasures so the row's width follows the child count. Measuring
 * and drawing share one geometry: dots of diameter 2 * radius, spaced one radius apart.
 */
package com.belnevia.sdk.ui.view.advance.lancher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot for each screen of a Workspace, the current screen's filled.
 */
public class CirclePageIndicator extends View implements Workspace.OnScreenChangeListener {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private Workspace workspace;
    private int currentScreen;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Three pixels per density unit, so 3 px at density 1 and 6 px at density 2.
        radius = 3 * getResources().getDisplayMetrics().density;
        pagePaint.setColor(0xFFCCCCCC);
        fillPaint.setColor(0xFF666666);
    }

    public void setViewPager(Workspace workspace) {
        this.workspace = workspace;
        workspace.setOnScreenChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * Reads the number of screens and the current one again.
     */
    public void notifyDataSetChanged() {
        // Dereferences workspace, so setViewPager must have run first.
        currentScreen = workspace.getCurrentScreen();
        requestLayout();
        invalidate();
    }

    @Override
    public void onScreenChanged(int whichScreen) {
        currentScreen = whichScreen;
        invalidate();
    }

    @Override
    public void onScreenScrollEnd(int whichScreen) {
        onScreenChanged(whichScreen);
    }

    private int getCount() {
        return workspace == null ? 0 : workspace.getChildCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Example: radius 3 and four screens give 4 * 6 + 3 * 3 = 33 pixels plus padding; with no
        // screens the (count - 1) term goes negative, which Math.max clamps to 0.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + (count - 1) * radius);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(Math.max(0, width), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        float step = 3 * radius;
        // Centres the row in the full view width and steps to the first dot's centre; with width
        // 33, radius 3 and four dots the centres fall at 3, 12, 21 and 30.
        float left = (getWidth() - count * step + radius) / 2 + radius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, y, radius, i == currentScreen ? fillPaint : pagePaint);
        }
    }
}
