package com.belvaren.galdeza.cutad;

import android.graphics.Canvas;

/**
 * Base sprite with no behavior. The view drops it once active becomes false. New sprites start
 * inactive.
 */
public class CutAdSprite {

	String tag;
	private Boolean active = false;
	public OnFinishListener listener;
	public Boolean isActive()
	{
		return active;
	}
	public void setActive( Boolean active )
	{
		this.active = active;
	}
	/**
	 * This is called with every iteration and should update the sprite state, possibly heeding to the sprite time elapsed
	 */
	public void update() {
		// Do nothing
	}
	/**
	 * This is called with every iteration and should draw the sprite contents onto the canvas
	 */
	public void draw( Canvas canvas )
	{
		// Do nothing
	}
	
	public void setListener(OnFinishListener l)
	{
		listener = l;
	}
	
	/**
	 * Called with the sprite's tag when a sprite finishes.
	 */
	public interface OnFinishListener
	{
		void onFinished(String TAG);
	}
}
