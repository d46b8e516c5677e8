/*
 * Wraps the barrage's clearCanvas call in a Runnable so it can be posted instead of called
 * directly.
 */
package com.galdeza.shockwave.animation;

/**
 * Clears and hides the barrage on the UI thread.
 */
final class ClearTask implements Runnable {
    private final Barrage barrage;

    ClearTask(Barrage barrage) {
        this.barrage = barrage;
    }

    @Override
    public void run() {
        barrage.clearCanvas();
    }
}
