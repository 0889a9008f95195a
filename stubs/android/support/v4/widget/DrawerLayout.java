/*
 * Stand-in for android.support.v4.widget.DrawerLayout of the Android support library, which
 * support-v4 r7 does not have. Only what a main screen with a drawer needs: the content child
 * (no horizontal layout_gravity) and drawer children (layout_gravity left/start or right/end),
 * each drawer hidden until openDrawer and shown over the content until closeDrawer.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        int side = sideOf(child);
        if (side == Gravity.LEFT || side == Gravity.RIGHT) {
            child.setVisibility(GONE);
        }
    }

    /**
     * Here drawers open and close at once by visibility; the support library slides them in and
     * out with an animation.
     */
    public void openDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        drawer.setVisibility(VISIBLE);
        drawer.bringToFront();
    }

    public void closeDrawer(int gravity) {
        findDrawer(gravity).setVisibility(GONE);
    }

    public boolean isDrawerOpen(int gravity) {
        return findDrawer(gravity).getVisibility() == VISIBLE;
    }

    private View findDrawer(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            if (sideOf(getChildAt(i)) == side(gravity)) {
                return getChildAt(i);
            }
        }
        throw new IllegalArgumentException("No drawer view found with gravity " + gravity);
    }

    private int sideOf(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        return gravity == LayoutParams.UNSPECIFIED_GRAVITY ? Gravity.NO_GRAVITY : side(gravity);
    }

    private int side(int gravity) {
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }
}
