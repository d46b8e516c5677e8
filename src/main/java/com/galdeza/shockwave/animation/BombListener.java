/*
 * Links a bomb to its CutAdView so that each taken bonus adds one to the view's points.
 */
package com.galdeza.shockwave.animation;

/**
 * Counts a taken bonus in the view's points.
 */
final class BombListener {
    private final CutAdView view;

    BombListener(CutAdView view) {
        this.view = view;
    }

    void onTaken() {
        view.points++;
    }
}
