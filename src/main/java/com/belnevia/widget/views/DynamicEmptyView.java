/*
 * Overlays a progress spinner or a tappable error text on the content. The view starts hidden.
 * Each show method sets both children's visibility before showing itself, while showContent only
 * hides the whole view and leaves the children as they were. hideLoading relies on this: the
 * spinner's visibility tells which state was last shown.
 */
package com.belnevia.widget.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnevia.czqgzyjsxy.R;

/**
 * Covers a screen's content while it loads or after its load failed; a tap on the error asks the
 * listener to load again.
 */
public class DynamicEmptyView extends FrameLayout {

    /**
     * Called only for a tap on the error text, because errorView is the only child given a click
     * listener.
     */
    public interface OnEmptyViewClickListener {
        void onQuietViewClick();
    }

    private final ProgressBar loadingView;
    private final TextView errorView;
    /**
     * May be null. It is read at tap time, so a listener set or replaced after construction still
     * gets taps.
     */
    private OnEmptyViewClickListener onEmptyViewClickListener;

    public DynamicEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new ProgressBar(context);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        errorView = new TextView(context);
        errorView.setGravity(Gravity.CENTER);
        errorView.setText(R.string.empty_view_error);
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEmptyViewClickListener != null) {
                    onEmptyViewClickListener.onQuietViewClick();
                }
            }
        });
        // Added after the spinner, so the full-size error text is drawn over it. showLoading hides
        // the text so that the spinner can be seen.
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Starts hidden with both children still visible. Each show method therefore sets both
        // children, and hideLoading right after construction hides the view.
        showContent();
    }

    public void setOnEmptyViewClickListener(OnEmptyViewClickListener listener) {
        this.onEmptyViewClickListener = listener;
    }

    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    public void showError() {
        loadingView.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void showContent() {
        setVisibility(GONE);
    }

    /** Uncovers the content if it was loading; an error stays shown. */
    public void hideLoading() {
        if (loadingView.getVisibility() == VISIBLE) {
            showContent();
        }
    }
}
