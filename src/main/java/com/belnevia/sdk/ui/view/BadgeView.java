package com.belnevia.sdk.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small text badge over the top right corner of a target view. The target is put into a
 * FrameLayout at its place in its parent, with the badge beside it; the badge starts hidden.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context, View target) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        // 4dp of horizontal padding in pixels: density 2 gives 8.
        int padding = (int) (4 * density);
        setPadding(padding, 0, padding, 0);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        // Starts hidden until show() is called.
        setVisibility(GONE);

        // The target must already be attached to a ViewGroup parent.
        ViewGroup parent = (ViewGroup) target.getParent();
        // Index and params are read before the target is removed, so the container takes its exact
        // place and size.
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(context);
        parent.addView(container, index, targetParams);
        // A fixed or MATCH_PARENT size becomes MATCH_PARENT, filling the container that now
        // carries the old size. WRAP_CONTENT stays as it is.
        container.addView(target, new FrameLayout.LayoutParams(
                targetParams.width == ViewGroup.LayoutParams.WRAP_CONTENT
                        ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                targetParams.height == ViewGroup.LayoutParams.WRAP_CONTENT
                        ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the target, so the badge is drawn on top of it.
        container.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    /** Insets of the badge from the target's top right corner, in pixels. */
    public void setBadgeMargin(int horizontal, int vertical) {
        // The params are FrameLayout's because the constructor placed this view in the container.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        // A right margin, because the badge has RIGHT gravity.
        params.rightMargin = horizontal;
        params.topMargin = vertical;
        setLayoutParams(params);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
