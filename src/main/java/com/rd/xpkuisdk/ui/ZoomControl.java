/*
 * Abstract zoom bar that keeps a level between 0 and maxZoom and reports changes to a
 * ZoomListener. In plain mode applyZoom clamps the level, reports it with onZoomChanged and stores
 * it. In repeating mode it reports only a direction through onZoomAction (0 in, 1 out, 2 stop) and
 * leaves the level unchanged. When not repeating, runAction reposts itself every 1000/maxZoom ms
 * until release removes it, so maxZoom must be positive.
 */
package com.rd.xpkuisdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rd.lib.ui.Rotatable;
import com.rd.lib.ui.RotateImageView;

public abstract  class ZoomControl extends RelativeLayout implements Rotatable{
	/**
	 * Sends stop in repeating mode; otherwise it cancels the pending repeat.
	 */
	public void release(){
		zoomOutButton.setPressed(false);
		
		stopRepeating();

		if (!repeating) {
			handler.removeCallbacks(repeatRunnable);
		}
		
	}
	public void setMaxZoom(int maxZoom){
		this.maxZoom=maxZoom;
		requestLayout();
	}
	
	private ZoomListener listener;
	private Handler handler;

	public interface ZoomListener {
		public void onZoomChanged(int index);

		public void onZoomAction(int action);
	}

	protected ImageView zoomInButton;
	protected ImageView zoomOutButton;
	protected ImageView zoomButton;

	private int zoomStep;
	protected int zoom;
	protected int maxZoom;
	private boolean repeating;
	protected int orientation;
	private int pendingAction;

	public ZoomControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new Handler();
	}

	public void setListener(ZoomListener listener) {
		this.listener = listener;
	}

	protected final Runnable repeatRunnable = new Runnable() {
		@Override
		public void run() {
			runAction(pendingAction, false);
		}
	};

	/**
	 * Throws outside 0 to maxZoom, and the listener is not told of the new level.
	 */
	public void setZoom(int zoom) {
		if (zoom < 0 || zoom > maxZoom) {
			throw new IllegalArgumentException("Invalid zoom value:" + zoom);
		}
		this.zoom = zoom;
		invalidate();
	}

	public void setRepeating(boolean repeating) {
		this.repeating = repeating;
	}

	private boolean zoomIn() {
		return zoom == maxZoom ? false : applyZoom(zoom + zoomStep);
	}

	private boolean zoomOut() {
		return zoom == 0 ? false : applyZoom(zoom - zoomStep);
	}

	protected void stopRepeating() {
		if (repeating && listener != null) {
			listener.onZoomAction(2);
		}
	}

	// action: 0 zoom in, 1 zoom out, 2 stop
	private void runAction(int direction, boolean click) {
		// A click for the direction already running is ignored; any other click cancels the
		// scheduled repeat before acting.
		if (pendingAction == direction && click) {
			return;
		}

		if (click) {
			handler.removeCallbacks(repeatRunnable);
		}

		pendingAction = direction;
		switch (direction) {
		case 0:
			zoomIn();
			break;
		case 1:
			zoomOut();
			break;
		case 2:
			stopRepeating();
			break;
		}

		if (!repeating) {
			// Example: maxZoom 20 reposts every 50 ms.
			handler.postDelayed(repeatRunnable, 1000 / maxZoom);
		}
	}

	/**
	 * Example: maxZoom 30 and ratio 0.5 give 15; nothing happens when the level is already there.
	 */
	protected void setZoomRatio(double ratio) {
		int newZoom = (int) (maxZoom * ratio);
		if (zoom != newZoom) {
			applyZoom(newZoom);
		}
	}

	/**
	 * Does nothing without a listener and always returns true.
	 */
	private boolean applyZoom(int newZoom) {
		int int_action = 0;
		if (null != listener) {
			if (repeating) {
				if (newZoom < zoom) {
					int_action = 1;
				} else {
					int_action = 0;
				}

				// No action is reported when the level already sits at the limit in that
				// direction.
				if ((int_action == 0 && zoom != maxZoom)
						|| (int_action == 1 && zoom != 0)) {
					listener.onZoomAction(int_action);
				}
			} else {
				if (newZoom > maxZoom) {
					newZoom = maxZoom;
				}

				if (newZoom < 0) {
					newZoom = 0;
				}

				listener.onZoomChanged(newZoom);
				zoom = newZoom;
			}
		}

		return true;
	}

	@Override
	public void setOrientation(int orientation) {
		this.orientation = orientation;
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child instanceof RotateImageView) {
				((RotateImageView) child).setOrientation(orientation);
			}
		}
	}
	@SuppressLint("NewApi")
	@Override
	public void setActivated(boolean set) {

		// Below API 11 nothing is done; the zoom-out button is never changed here.
		if (android.os.Build.VERSION.SDK_INT >= 11) {

			super.setActivated(set);
			zoomInButton.setActivated(set);
			zoomButton.setActivated(set);
		}
	}
}
