/*
 * Builds one square swatch per COLORS entry at construction, so child index and colour index
 * match. A click raises that swatch, then tells the listener. checked holds the raised child, or
 * -1 before the first choice.
 */
package com.rd.xpkuisdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of colour swatches; the checked one is raised.
 */
public class ColorPicker extends LinearLayout {
    /**
     * 25 entries, positions 0 to 24, with transparent last; protected so subclasses can read it.
     */
    protected static final int[] COLORS = {Color.WHITE, Color.BLACK, 0xFFE53935, 0xFFD81B60, 0xFF8E24AA,
            0xFF5E35B1, 0xFF3949AB, 0xFF1E88E5, 0xFF039BE5, 0xFF00ACC1, 0xFF00897B, 0xFF43A047, 0xFF7CB342,
            0xFFC0CA33, 0xFFFDD835, 0xFFFFB300, 0xFFFB8C00, 0xFFF4511E, 0xFF6D4C41, 0xFF757575, 0xFF546E7A,
            0xFFFFCDD2, 0xFFBBDEFB, 0xFFC8E6C9, Color.TRANSPARENT};
    private OnColorChangedListener listener;
    private int checked = -1;

    public interface OnColorChangedListener {
        void onColorChanged(int color, int position);
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 28 dp in pixels, e.g. 84 px on a density-3 screen.
        int size = (int) (getResources().getDisplayMetrics().density * 28);
        for (int i = 0; i < COLORS.length; i++) {
            // Final copy of i for the click handler.
            final int position = i;
            View swatch = new View(context);
            swatch.setBackgroundColor(COLORS[i]);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marked before the callback so the listener already sees the new choice.
                    setCheckedPosition(position);
                    if (listener != null) {
                        listener.onColorChanged(COLORS[position], position);
                    }
                }
            });
            addView(swatch, new LayoutParams(size, size));
        }
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    /**
     * position must be 0 to 24, since getChildAt returns null outside that and the scale call
     * throws. Only the previously checked child is reset, which keeps exactly one swatch raised.
     * The listener is not called.
     */
    public void setCheckedPosition(int position) {
        if (checked >= 0) {
            getChildAt(checked).setScaleX(1f);
            getChildAt(checked).setScaleY(1f);
        }
        checked = position;
        getChildAt(position).setScaleX(1.3f);
        getChildAt(position).setScaleY(1.3f);
    }
}
