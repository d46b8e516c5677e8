/*
 * Animates one bitmap through a frame-counted state machine stepped by update(). OPENING fades it
 * in over 20 frames while growing it from scale 0 and sliding it from its start point toward the
 * spot that centres it on screen; OPENED holds it for 50 frames; CLOSING blinks it in 25-frame
 * cycles until frame 75 unless keepVisible is set. update() rebuilds the matrix and paint alpha
 * that draw() reads, and setState() resets the frame count and sets the inherited active flag,
 * which is false only for TERMINATED.
 */
package com.belvaren.galdeza.cutad;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class CutAdImageSprite extends CutAdSprite {

	public static final int OPENING = 1;
	public static final int OPENED = 2;
	public static final int CLOSING = 3;
	public static final int TERMINATED = 0;
	
	
	private int state = TERMINATED;
	private int x = 100, y = 100; // noramlly initialized by caller
	private Paint paint;
	private Matrix matrix;
	private Bitmap bitmap;
	int frame = 0;
	private int stepX,stepY;
	private float scale,scaleStep;
	private boolean keepVisible = false;
	int offsetX, offsetY;
	Dimensions size; 
	public CutAdImageSprite( Bitmap _bitmap, Dimensions _size, int startX, int startY, Dimensions _screenSize )
	{
		// Create a sprite painter
		bitmap = _bitmap;
		paint = new Paint();
		paint.setAntiAlias(true);
		// Init the matrix
		matrix = new Matrix();
		// Set ad size
		size = _size;
		// Top-left corner that centres the ad; an 800-wide screen and a 600-wide ad give offsetX
		// 100.
		offsetX = ( _screenSize.getWidth() - size.getWidth() )/2;
		offsetY = ( _screenSize.getHeight() - size.getHeight() )/2;
		
		x=startX;
		y=startY;	
		
		// Truncated per-frame slide over 20 frames; starting at x 500 and moving toward offsetX
		// 100, it is -20.
		stepX=(offsetX-x)/20;
		stepY=(offsetY-y)/20;
		// Set translation and scale
		scale=0;
		matrix.setTranslate( x , y);
		matrix.preScale( scale, scale );
		paint.setAlpha(0);
		
		// After 20 steps the bitmap reaches the ad width; a 300-pixel bitmap for a 600-wide ad
		// gives 0.1.
		scaleStep = ((float)size.getWidth()/(float)bitmap.getWidth())/20f;
	
	}
	
	public int getX()
	{
		return x;
	}
	public int getY()
	{
		return y;
	}
	
	@Override
	public void update()
	{
		if ( getState() == OPENING ) {
			if(frame<20)
			{
				frame++;
				paint.setAlpha(255*frame/20);
				matrix.setTranslate( x , y);
				x+=stepX;
				y+=stepY;
				matrix.preScale( scale, scale );
				scale+=scaleStep;
			}
			else
			{
				matrix.setTranslate( x , y);
				matrix.preScale( scale, scale );
				frame = 0;
				setState( OPENED );
			}
		} else if ( getState() == OPENED ) {
			// Wait: draw
			if(frame<50)
			{
				matrix.setTranslate( x , y);
				matrix.preScale( scale, scale );
				frame++;
			}
			else
			{
				setState( TERMINATED );
			}
		} else if ( getState() == CLOSING ) {
			// Only this exit notifies the listener; OPENED ending at frame 50 does not.
			if ( !keepVisible && frame >= 75 ) {
				setState( TERMINATED );
				setActive(false);
				// Notify listener
				if ( listener != null )
					listener.onFinished( tag );
			} else {
				// Blink: fade in and out every 25 frames
				int offset = frame % 25;
				if ( offset < 12 ) {
					offset++;
					paint.setAlpha(255 * offset / 12);
				} else if ( offset == 12 ) {
					paint.setAlpha(255);
				}
				else if ( offset > 12 )
				{
					paint.setAlpha( 255 * (25-offset) / 12);
				}
				frame++;
			}
		}
	}
	
	public void setKeepVisible(boolean on)
	{
		keepVisible = on;
	}
	
	
	public int getState()
	{
		return state;
	} 
	public void setState( int newState )
	{
		state = newState;
		frame = 0;
		switch ( state )
		{
		case TERMINATED:
			setActive(false);
			break;
			default:
			setActive(true);
			break;
		}
	}
	
	@Override
	public void draw( Canvas canvas )
	{
		canvas.drawBitmap( bitmap , matrix, paint );
	}
}
