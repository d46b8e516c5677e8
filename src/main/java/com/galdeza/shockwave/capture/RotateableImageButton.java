/*
 * Image button that draws its content turned by 0, 90, 180 or 270 degrees as set with setAngle;
 * other values leave it unrotated, and its measured size does not change.
 */
package com.galdeza.shockwave.capture;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class RotateableImageButton extends ImageButton {
	
	private int angle = 0;
	
	public RotateableImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public RotateableImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public RotateableImageButton(Context context) {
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
			// Maps a point (x, y) to (height − x, width − y), so the content origin lands at
			// (height, width).
			canvas.translate(this.getHeight(), this.getWidth());
			canvas.rotate(180);
			break;
		case 270:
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
}
