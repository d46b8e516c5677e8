/*
 * Plain LinearLayout that forces vertical orientation in code, so the XML using it need not set an
 * orientation.
 */
package com.galdeza.shockwave.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Vertical root of the Live and Discovery tabs; also the anchor of the creation popup.
 */
public class RefreshLayout extends LinearLayout {
    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
