/*
 * Routes every touch event straight to the second child when that child is a DraggedTrashLayout,
 * bypassing normal dispatch to the other children; setDispatchToTrash switches this routing on and
 * off.
 */
package com.rd.xpkuisdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class PriviewLayout extends FrameLayout {
    private boolean dispatchToTrash=false;

    public PriviewLayout(Context context) {
        this(context, null);
    }

    public PriviewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriviewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
      
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dispatchToTrash) {
            //开启时把触摸事件直接交给第二个子视图中的拖动删除层
            View view = getChildAt(1);
            // If the second child is missing or of another type, events fall back to normal
            // dispatch.
            if (view instanceof DraggedTrashLayout) {
                return ((DraggedTrashLayout) view).dispatchTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setDispatchToTrash(boolean enable) {
        this.dispatchToTrash = enable;
    }

}
