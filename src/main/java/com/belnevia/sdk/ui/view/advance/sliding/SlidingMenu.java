package com.belnevia.sdk.ui.view.advance.sliding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A screen with a side menu: the first child is the content, the second the menu, shown over the
 * content's side while open.
 */
public class SlidingMenu extends FrameLayout {

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The menu starts hidden; the layout needs at least two children.
        getChildAt(1).setVisibility(GONE);
    }

    /**
     * Opens the menu when it is closed, else closes it.
     */
    public void toggle() {
        View menu = getChildAt(1);
        // Anything other than VISIBLE, INVISIBLE included, counts as closed.
        menu.setVisibility(menu.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }
}
