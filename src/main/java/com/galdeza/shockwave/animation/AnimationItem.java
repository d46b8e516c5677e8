/*
 * Base for items the update and draw threads step and paint; by default its update and draw do
 * nothing.
 */
package com.galdeza.shockwave.animation;

import android.graphics.Canvas;

/**
 * One moving thing of the cut-ad game; the update thread drops it once it is no longer alive.
 */
public class AnimationItem {
    public boolean alive = true;

    public void update() {
    }

    public void draw(Canvas canvas) {
    }
}
