/*
 * Plain TextView subclass with only the attribute constructor, so it is built the way layout
 * inflation builds views.
 */
package com.galdeza.shockwave.video.vitamio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text prompt over the video.
 */
public class CNPrompt extends TextView {
    public CNPrompt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
