/*
 * Shows a bitmap copy of a dragged view as a child of a given parent and moves it by translation
 * so the registration point stays under the touch. show adds and positions it, move follows each
 * touch, and remove detaches it from whatever parent holds it.
 */
package com.belnevia.sdk.ui.view.advance.lancher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

/**
 * The image of a dragged view that follows the touch. The registration point is where the dragged
 * view was touched; it stays under the touch.
 */
public class DragView extends View {

    private final Bitmap bitmap;
    private final int registrationX;
    private final int registrationY;

    public DragView(Context context, Bitmap bitmap, int registrationX, int registrationY) {
        super(context);
        this.bitmap = bitmap;
        this.registrationX = registrationX;
        this.registrationY = registrationY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sized exactly to the bitmap, ignoring the parent's constraints.
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    public void show(ViewGroup parent, int touchX, int touchY) {
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        move(touchX, touchY);
    }

    public void move(int touchX, int touchY) {
        // Example: registration (20, 10) and a touch at (100, 50) put the bitmap's top-left corner
        // at (80, 40).
        setTranslationX(touchX - registrationX);
        setTranslationY(touchY - registrationY);
    }

    public void remove() {
        ((ViewGroup) getParent()).removeView(this);
    }
}
