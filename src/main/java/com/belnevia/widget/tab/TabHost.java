package com.belnevia.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevia.czqgzyjsxy.R;

/**
 * A row or column of tabs, each a label with a tag; a tap on a tab tells the listener its tag.
 */
public class TabHost extends LinearLayout {

    /**
     * Told the tag of the tab that was tapped.
     */
    public interface OnTabChangeListener {

        void onTabChanged(String tag);
    }

    private OnTabChangeListener listener;

    public TabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.listener = listener;
    }

    public void addTab(final String tag, String label) {
        TextView tab = new TextView(getContext());
        tab.setText(label);
        tab.setTag(tag);
        tab.setGravity(Gravity.CENTER);
        // A state list, so the text colour can follow the selected state that setCurrentTab sets.
        tab.setTextColor(getResources().getColorStateList(R.color.tab_text, null));
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        tab.setPadding(padding, padding, padding, padding);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the tag captured when the tab was added, not the view's tag at tap
                    // time.
                    listener.onTabChanged(tag);
                }
            }
        });
        if (getOrientation() == HORIZONTAL) {
            // Horizontal tabs share the width equally by weight; vertical ones take the full
            // width.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        } else {
            addView(tab, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Marks the tab of the given tag as the current one.
     */
    public void setCurrentTab(String tag) {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            // Selects every tab whose tag equals the given one and clears the rest; the tag must
            // not be null.
            tab.setSelected(tag.equals(tab.getTag()));
        }
    }
}
