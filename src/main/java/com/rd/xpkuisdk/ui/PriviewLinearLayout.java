/*
 * Lets touch handling be switched off with setScrollEnabled; while it is off, the layout takes
 * events from its children and then declines them itself.
 */
package com.rd.xpkuisdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class PriviewLinearLayout extends LinearLayout {
    private final String scrollControl = "控制scroll";

    public PriviewLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PriviewLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PriviewLinearLayout(Context context) {
        super(context);
    }

    private boolean scrollEnabled = true;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends the gesture to this view's onTouchEvent, which returns false, so
        // neither the children nor this view consume it and it passes back to the parent.
        return scrollEnabled ? super.onInterceptTouchEvent(ev) : true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled ? super.onTouchEvent(ev) : false;
    }

    public void setScrollEnabled(boolean enable) {
        this.scrollEnabled = enable;
    }

}
