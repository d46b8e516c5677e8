/*
 * Builds half-second view animations: a rotation about the view's own centre and a fade from fully
 * transparent to opaque.
 */
package com.galdeza.shockwave.capture;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

public class AnimationFactory {
	
	public static Animation createRotateAnimation(int fromRotation, int toRotation) {
		final Animation rotation = new RotateAnimation(
				fromRotation,
				toRotation,
				Animation.RELATIVE_TO_SELF, 0.5f, 
				Animation.RELATIVE_TO_SELF, 0.5f
				);
		rotation.setDuration(500);
		// The view snaps back to its unrotated state when the animation ends, so any lasting angle
		// has to be set on the view separately.
		rotation.setFillAfter(false);
		return rotation;
	}
	
	public static Animation createFadeInAnimation() {
		Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setDuration(500);
		return fadeIn;
	}
}
