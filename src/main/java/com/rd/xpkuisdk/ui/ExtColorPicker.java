/*
 * Reuses ColorPicker's swatches and listener, changing only the LinearLayout orientation.
 */
package com.rd.xpkuisdk.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The picture editor's colour picker: a column beside the picture in landscape, a row below it otherwise.
 */
public class ExtColorPicker extends ColorPicker {
    public ExtColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Orientation is not updated by itself, so call this again after a rotation.
     */
    public void setLandscape(boolean landscape) {
        setOrientation(landscape ? VERTICAL : HORIZONTAL);
    }
}
