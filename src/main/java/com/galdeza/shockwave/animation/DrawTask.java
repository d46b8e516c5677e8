/*
 * Posted at the end of a round so that clearing the view and calling onReset happen together, in
 * that order; a null listener only skips the call.
 */
package com.galdeza.shockwave.animation;

/**
 * End of a round, on the UI thread: clears and hides the view and tells the listener.
 */
final class DrawTask implements Runnable {
    private final CutAdView view;

    DrawTask(CutAdView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.clearCanvas();
        if (view.listener != null) {
            view.listener.onReset();
        }
    }
}
