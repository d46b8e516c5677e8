/*
 * Text view drawn turned by a right-angle multiple chosen with setAngle, and always measured as a
 * square whose side is the display height in pixels.
 */
package com.galdeza.shockwave.capture;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class RotateableTextView extends TextView {
	
	private int angle = 0;

	public RotateableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public RotateableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public RotateableTextView(Context context) {
		super(context);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		switch (angle) {
		case 0:
			canvas.translate(0, 0);
			canvas.rotate(0);
			break;
		case 90:
			canvas.translate(this.getHeight(), 0);
			canvas.rotate(90);
			break;
		case 180:
			canvas.translate(this.getHeight(), this.getWidth());
			canvas.rotate(180);
			break;
		case 270:
			// Maps (x, y) to (y, width − x), putting the content origin at (0, width) with its x
			// axis running up.
			canvas.translate(0, this.getWidth());
			canvas.rotate(270);
			break;
		}
		super.onDraw(canvas);
	}
	
	public void setAngle(int angle) {
		this.angle = angle;
		invalidate();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int sh = getResources().getDisplayMetrics().heightPixels;
		// Overrides whatever super measured under the parent's constraints; on a 1920-pixel-high
		// display the view is 1920×1920.
		setMeasuredDimension(sh, sh);
	}
}
