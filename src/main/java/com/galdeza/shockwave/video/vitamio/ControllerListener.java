/*
 * Three callbacks without arguments, one per controller button; the implementer decides what each
 * one does.
 */
package com.galdeza.shockwave.video.vitamio;

/**
 * Buttons of the controller that the hosting player handles.
 */
public interface ControllerListener {
    void onBackClick();

    void onCommentClick();

    void onFullScreenClick();
}
