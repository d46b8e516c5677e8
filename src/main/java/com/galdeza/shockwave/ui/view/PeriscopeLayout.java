/*
 * Spawns one heart image per call, pinned to the bottom centre, and animates it up, sideways and
 * to transparent over three seconds before removing it; only the shared Random is kept between
 * calls.
 */
package com.galdeza.shockwave.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galdeza.shockwave.R;

import java.util.Random;

/**
 * Floating likes: each addHeart sends a heart (0: the user's own, else someone else's) up from
 * the bottom centre, drifting sideways and fading out.
 */
public class PeriscopeLayout extends RelativeLayout {
    private final Random random = new Random();

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart(int type) {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(type == 0 ? R.drawable.heart_me : R.drawable.heart_others);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(heart, params);
        // The rise is 80% of the current height and the sideways drift is uniform within half the
        // width either way: width 400 gives between -200 and +200 px; before layout both sizes are
        // 0 and the heart only fades.
        heart.animate()
                .translationY(-getHeight() * 0.8f)
                .translationX((random.nextFloat() - 0.5f) * getWidth())
                .alpha(0f)
                .setDuration(3000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Removing on end keeps finished hearts from piling up as children.
                        removeView(heart);
                    }
                });
    }
}
