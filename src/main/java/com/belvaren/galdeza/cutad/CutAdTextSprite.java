/*
 * Draws a score label that rises 4 pixels per elapsed tick from the setPosition point, shifted
 * left by half the text size, with its baseline kept at or below textSize. It paints the text
 * twice with one Paint: a black stroke outline, then a fill in the given colour. start() arms it;
 * update() counts ticks and, once elapsed exceeds the lifetime, deactivates it and calls the
 * listener with its tag. Both type values behave identically.
 */
package com.belvaren.galdeza.cutad;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class CutAdTextSprite extends CutAdSprite {
	
	private String text = "";
	int x,y;
	private int elapsed,lifetime,frame = 0;
	private int color;
	private Paint paint;
	private int textSize;
	int type;
	public CutAdTextSprite( int _type, String _text, int _color, int _size )
	{
		text = _text;
		color = _color;
		paint = new Paint();
		textSize = _size;
		paint.setTextSize( textSize );
		paint.setFakeBoldText( true );
		paint.setStrokeWidth(2);
		type = _type;
		
	}
	
	public void start( int _lifetime )
	{
		elapsed = 0;
		lifetime = _lifetime;
		setActive(true);
	}
	
	
	@Override
	public void update() {
		switch(type){
		case 0:
			elapsed++;
			// With lifetime 20 the label stays active through 20 calls and is deactivated on the
			// 21st, when elapsed reaches 21.
			if ( elapsed > lifetime ) {
				setActive(false);
				if ( listener != null )
					listener.onFinished(tag);
			}
			break;
		case 1:
			elapsed++;
			if ( elapsed > lifetime ) {
				setActive(false);
				if ( listener != null )
					listener.onFinished(tag);
			}
			break;
			
		}
	}
	
	public int getElapsed()
	{
		return elapsed;
	}
	
	@Override
	public void draw(Canvas canvas)
	{
		
		// Draw the outline
		
		switch (type){
		case 0:
			paint.setStyle( Paint.Style.STROKE );
			paint.setColor( Color.BLACK );
			// With y 300 after 10 ticks the baseline is 260.
			canvas.drawText( text, x-textSize/2, Math.max(y - getElapsed()*4,textSize), paint );
			// Draw the text
			paint.setStyle( Paint.Style.FILL );
			paint.setColor(color);
			canvas.drawText( text , x-textSize/2 , Math.max(y - getElapsed()*4,textSize), paint );
			break;
		case 1:
			paint.setStyle( Paint.Style.STROKE );
			paint.setColor( Color.BLACK );
			canvas.drawText( text, x-textSize/2, Math.max(y - getElapsed()*4,textSize), paint );
			// Draw the text
			paint.setStyle( Paint.Style.FILL );
			paint.setColor(color);
			canvas.drawText( text , x-textSize/2 , Math.max(y - getElapsed()*4,textSize), paint );
			
			
		}
		
	}
	
	void setPosition( int _x, int _y)
	{
		x = _x;
		y = _y;
	}
}
