/*
 * A ViewPager whose touch handling can be switched off with setScrollable(false); while off, it
 * neither intercepts touches from its children nor pages on touches it receives.
 */
package com.galdeza.shockwave.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Home channel pager whose swiping can be switched off (while a list video plays full screen).
 */
public class HomeViewPager extends ViewPager {
    private boolean scrollable = true;

    public HomeViewPager(Context context) {
        super(context);
    }

    public HomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, the pager never intercepts, so children keep every touch.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false when disabled declines the gesture, so the pager stays on its current
        // page.
        return scrollable && super.onTouchEvent(ev);
    }
}
