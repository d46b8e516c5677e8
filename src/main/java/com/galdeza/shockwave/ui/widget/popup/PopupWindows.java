/*
 * Wraps one PopupWindow; setContent must come before show, which measures the content and places
 * it by hand at screen coordinates.
 */
package com.galdeza.shockwave.ui.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Choice list of the player controls (resolution, camera), shown above the button that opened
 * it, or just below it where there is no room above; a touch outside closes it.
 */
public class PopupWindows {
    private final PopupWindow window;

    public PopupWindows(Context context) {
        window = new PopupWindow(context);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        // The transparent background lets outside touches dismiss the window on older platform
        // versions.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setContent(View content) {
        window.setContentView(content);
    }

    public void show(View anchor) {
        View content = window.getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int above = location[1] - content.getMeasuredHeight();
        // Centred on the anchor: anchor x 200, width 80 and content 120 wide give x 180; an anchor
        // at y 100 with content 150 tall gives -50 above, so the window goes under the anchor
        // instead.
        window.showAtLocation(anchor, Gravity.NO_GRAVITY,
                location[0] + (anchor.getWidth() - content.getMeasuredWidth()) / 2, above >= 0 ? above : location[1] + anchor.getHeight());
    }

    public void close() {
        // Closing an already closed window does nothing.
        if (window.isShowing()) {
            window.dismiss();
        }
    }
}
