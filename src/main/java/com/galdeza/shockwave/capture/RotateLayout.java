/*
 * Relative layout that draws its children rotated about its centre and maps touches back through
 * the inverse rotation, so a touch reaches the child drawn under the finger. setR sets the angle
 * in degrees and redraws.
 */
package com.galdeza.shockwave.capture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class RotateLayout extends RelativeLayout {

	private int rotation = 0;
	private Matrix rotationMatrix = new Matrix();
	private Matrix inverseMatrix = new Matrix();
	private float[] touchPoints = new float[2];
	
	public RotateLayout(Context context) {
		super(context);
	}

	public RotateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setR(int rotation) {
		this.rotation = rotation;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.rotate(this.rotation, getWidth() / 2, getHeight() / 2);
		
		// The inverse is refreshed on every draw, so touches use the rotation of the last frame
		// drawn; before the first draw it is the identity.
		rotationMatrix = canvas.getMatrix();
		rotationMatrix.invert(inverseMatrix);
		canvas.save();
		canvas.setMatrix(rotationMatrix);
		super.dispatchDraw(canvas);
		canvas.restore();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent me) {
		// Map the touch position back through the inverse of the drawing rotation
		float[] pts = touchPoints;
		pts[0] = me.getX();
		pts[1] = me.getY();
		// mapPoints rewrites pts in place with the unrotated position.
		inverseMatrix.mapPoints(pts);
		me.setLocation(pts[0], pts[1]);
		return super.dispatchTouchEvent(me);
	}

}
