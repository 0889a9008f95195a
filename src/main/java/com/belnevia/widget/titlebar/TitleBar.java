/*
 * Builds a horizontal bar with a back-labelled text on the left, a weighted title in the middle
 * and an image on the right. Taps on the left and right views go to the callback's onBackAction
 * and onGoAction. setMode shows or hides each part from the mode bits, and wrap stacks a new bar
 * above a content view, then lets the callback set up the bar.
 */
package com.belnevia.widget.titlebar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevia.czqgzyjsxy.R;

import unnamed.TitleBarCallback;

/**
 * The screen's title bar. The mode is a set of bits: 1 title, 2 left action, 4 right action; 0
 * hides the bar. The left action calls onBackAction, the right one onGoAction.
 */
public class TitleBar extends LinearLayout {

    private final TextView leftView;
    private final TextView titleView;
    private final ImageView rightView;

    public TitleBar(Context context, final TitleBarCallback callback) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        leftView = new TextView(context);
        leftView.setText(R.string.title_back);
        leftView.setTextColor(context.getResources().getColor(R.color.title_text, null));
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(context.getResources().getColor(R.color.title_text, null));
        rightView = new ImageView(context);
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 gives the title all the space left between the two actions.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onBackAction();
            }
        });
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onGoAction();
            }
        });
        // Starts in mode 1, the title alone, until the caller picks another mode.
        setMode(1);
    }

    /**
     * Puts a title bar above the content and lets the callback set it up.
     */
    public static View wrap(TitleBarCallback callback, View content, ViewGroup.LayoutParams params) {
        Context context = content.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(VERTICAL);
        TitleBar titleBar = new TitleBar(context, callback);
        root.addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 lets the content fill whatever the bar leaves; only the width of
        // the given params is used.
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
        if (params != null) {
            contentParams.width = params.width;
        }
        root.addView(content, contentParams);
        // Runs after both views are in place, so the callback sees a bar already in the hierarchy.
        callback.initTitleBar(titleBar);
        return root;
    }

    public void setMode(int mode) {
        setVisibility(mode == 0 ? GONE : VISIBLE);
        // Example: mode 3 shows the title and the left action and hides the right one. The title
        // becomes invisible rather than gone, so its weighted slot keeps the right action at the
        // far end.
        titleView.setVisibility((mode & 1) != 0 ? VISIBLE : INVISIBLE);
        leftView.setVisibility((mode & 2) != 0 ? VISIBLE : GONE);
        rightView.setVisibility((mode & 4) != 0 ? VISIBLE : GONE);
    }

    public void setTitleName(int resId) {
        titleView.setText(resId);
    }

    public void setTitleName(String title) {
        titleView.setText(title);
    }

    public void setLeftActionImage(int resId) {
        // Clears the back text so the background image alone shows.
        leftView.setText(null);
        leftView.setBackgroundResource(resId);
    }

    public void setRightActionImage(int resId) {
        rightView.setImageResource(resId);
    }

    public View getLeftView() {
        return leftView;
    }

    public View getRightView() {
        return rightView;
    }
}
