// Stand-in for the RD SDK's com.rd.lib.ui.RotateImageView (RD UI library, not served by any registry).
package com.rd.lib.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image view that draws its content rotated by the given orientation (degrees). */
public class RotateImageView extends ImageView implements Rotatable {
    private int orientation;

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOrientation(int orientation) {
        this.orientation = ((orientation % 360) + 360) % 360;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.rotate(-orientation, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
