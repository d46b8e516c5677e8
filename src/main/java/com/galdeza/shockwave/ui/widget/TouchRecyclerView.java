/*
 * A RecyclerView that reports every touch event it receives to one optional listener before normal
 * dispatch. It does not change the result of that dispatch.
 */
package com.galdeza.shockwave.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TouchRecyclerView extends RecyclerView
{

    public TouchRecyclerView(Context context)
    {
        super(context);
    }

    public TouchRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public TouchRecyclerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }


    /**
     * The listener can only observe events; it cannot consume them or change how they are
     * dispatched.
     */
    public interface TouchEventListener
    {
        void onDispatchTouch(MotionEvent event);
    }

    private TouchEventListener listener;

    /**
     * Replaces any earlier listener; passing null stops the reporting.
     */
    public void setListener(TouchEventListener listener)
    {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // The listener is called for every event, including events that children later consume.
        if (listener != null)
        {
            listener.onDispatchTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
