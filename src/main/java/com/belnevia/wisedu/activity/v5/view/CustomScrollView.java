/*
 * Extends ScrollView so that one listener, set through setScrollViewListener, hears each scroll
 * position change together with the view and its new and old offsets.
 */
package com.belnevia.wisedu.activity.v5.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells a listener when it scrolls.
 */
public class CustomScrollView extends ScrollView {

    public interface OnScrollChangeListener {
        void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    private OnScrollChangeListener scrollViewListener;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(OnScrollChangeListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The platform's own handling runs first, and the listener, if there is one, is called
        // after it with the same offsets. Passing null to the setter detaches the listener.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
