/*
 * Stand-in for PullToRefreshViewGroup, the app's addition to its modified copy of the
 * pull-to-refresh library (package com.handmark.pulltorefresh.library): a pull-to-refresh
 * container for any views given in XML. It can't see whether its content is scrolled to the top,
 * so its user says when a pull may start with setTouchEvent.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class PullToRefreshViewGroup extends PullToRefreshBase<ViewGroup> {

    private boolean touchEvent = true;

    public PullToRefreshViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchEvent(boolean touchEvent) {
        this.touchEvent = touchEvent;
    }

    @Override
    protected boolean isReadyForPull() {
        return touchEvent;
    }
}
