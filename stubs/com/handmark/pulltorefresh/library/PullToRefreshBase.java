/*
 * Stand-in for PullToRefreshBase of the pull-to-refresh library (package
 * com.handmark.pulltorefresh.library), in the modified copy the app uses, which adds
 * PullToRefreshViewGroup. Written from the app's calls only: a vertical container whose header
 * follows a pull down; a release past the header's height calls the OnRefreshListener and shows
 * the header until onRefreshComplete.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevia.czqgzyjsxy.R;

/**
 * Unlike the library's class, which wraps a refreshable view it builds and returns from
 * getRefreshableView, this stub holds no such view, and children given in XML just stack below the
 * header.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final TextView headerView;
    private final int touchSlop;
    private final int refreshHeight;
    private OnRefreshListener<T> onRefreshListener;
    private float downX;
    private float downY;
    private boolean beingPulled;
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = getResources().getDimensionPixelSize(R.dimen.pull_to_refresh_header_height);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setVisibility(GONE);
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, refreshHeight));
    }

    /** Whether a pull down may start now. */
    protected abstract boolean isReadyForPull();

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.onRefreshListener = listener;
    }

    /**
     * The header vanishes at once here, while the library scrolls it back out of sight with an
     * animation.
     */
    public final void onRefreshComplete() {
        refreshing = false;
        headerView.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing || !isReadyForPull()) {
            return false;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downY = event.getY();
            beingPulled = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float dy = event.getY() - downY;
            if (dy > touchSlop && dy > Math.abs(event.getX() - downX)) {
                beingPulled = true;
            }
            break;
        default:
            beingPulled = false;
            break;
        }
        return beingPulled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing || !isReadyForPull()) {
            return false;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downY = event.getY();
            return true;
        case MotionEvent.ACTION_MOVE:
            showPull((int) ((event.getY() - downY) / 2));
            return true;
        case MotionEvent.ACTION_UP:
            beingPulled = false;
            if ((event.getY() - downY) / 2 >= refreshHeight) {
                refreshing = true;
                setHeader(refreshHeight, R.string.pull_to_refresh_refreshing);
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh(this);
                }
            } else {
                headerView.setVisibility(GONE);
            }
            return true;
        case MotionEvent.ACTION_CANCEL:
            beingPulled = false;
            headerView.setVisibility(GONE);
            return true;
        default:
            return false;
        }
    }

    private void showPull(int distance) {
        if (distance <= 0) {
            headerView.setVisibility(GONE);
        } else if (distance < refreshHeight) {
            setHeader(distance, R.string.pull_to_refresh_pull);
        } else {
            setHeader(distance, R.string.pull_to_refresh_release);
        }
    }

    /**
     * A pull here changes the header's height, while the library scrolls the whole layout to bring
     * its header into view.
     */
    private void setHeader(int height, int text) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        params.height = height;
        headerView.setLayoutParams(params);
        headerView.setText(text);
        headerView.setVisibility(VISIBLE);
    }
}
