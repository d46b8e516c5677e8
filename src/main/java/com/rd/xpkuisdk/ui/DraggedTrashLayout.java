/*
 * A LinearLayout that adds no behaviour of its own.
 */
package com.rd.xpkuisdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The drop zone shown while a clip is dragged out of the sort list (dropping there deletes it). */
public class DraggedTrashLayout extends LinearLayout {
    public DraggedTrashLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
