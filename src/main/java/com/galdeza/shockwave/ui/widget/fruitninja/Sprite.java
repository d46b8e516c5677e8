/*
 * Base for game objects: an alive flag, empty update and draw hooks, and a finish listener.
 */
package com.galdeza.shockwave.ui.widget.fruitninja;

import android.graphics.Canvas;

public class Sprite {
    public SpriteListener listener;
    String tag;
    /**
     * Starts false, so a subclass must set it true or CutAdView's update loop removes it on the
     * next pass.
     */
    private Boolean alive = false;

    public Boolean getAlive() {
        return alive;
    }

    public void setAlive(Boolean alive) {
        this.alive = alive;
    }

    public void update() {
    }

    public void draw(Canvas canvas) {
    }

    public void setListener(SpriteListener l) {
        listener = l;
    }

    public interface SpriteListener {
        void onFinished(String tag);
    }

}
