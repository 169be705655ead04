package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library, which no reachable registry serves. attachToActivity
 * moves the activity's content into this layout, setMenu inflates the menu over it (hidden), and
 * toggle shows or hides the menu, which leaves the behind offset of the content uncovered.
 */
public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int SLIDING_CONTENT = 1;

    private View menu;
    private int behindOffset;

    public SlidingMenu(Context context) {
        super(context);
    }

    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int touchMode) {
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
    }

    public void setFadeDegree(float degree) {
    }

    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            addView(child);
        }
        content.addView(this);
    }

    public void setMenu(int layoutResId) {
        menu = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The offset is read only here, so calling setBehindOffsetRes after setMenu has no effect.
        params.rightMargin = behindOffset;
        menu.setVisibility(GONE);
        addView(menu, params);
    }

    private boolean isMenuShowing() {
        return menu != null && menu.getVisibility() == VISIBLE;
    }

    public void toggle() {
        // Shows at once without sliding. Throws before setMenu.
        menu.setVisibility(isMenuShowing() ? GONE : VISIBLE);
    }
}
