/*
 * Both touch hooks return false, so swipes never move pages and setCurrentItem is the only way to
 * change them. setScrollDuration uses reflection to swap the ViewPager's private scroller for one
 * that ignores the requested duration.
 */
package com.rd.xpkuisdk.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/** A view pager changed by its tabs only (no swiping), with an adjustable page-change duration. */
public class ExtViewPagerNoScroll extends ViewPager {
    public ExtViewPagerNoScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting also leaves touches to the child pages.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    public void setScrollDuration(final int durationMs) {
        try {
            // Depends on the support library's private field name; if it is missing, the lookup
            // throws and the catch below turns that into an IllegalStateException.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            // Replaces any earlier scroller, so the last call wins.
            field.set(this, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    // Every page change takes durationMs, however far it goes.
                    super.startScroll(startX, startY, dx, dy, durationMs);
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
