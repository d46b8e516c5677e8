/*
 * Lets the title editor read the play position, pause or resume, and seek, so a changed title can
 * be shown on the current frame.
 */
package com.rd.xpkuisdk;

/**
 * The screen behind the theme title editor: it re-renders the current frame after a title change.
 */
public interface TitleEditCallback {
    int getCurrentPosition();

    void setPlaying(boolean playing);

    void seekTo(int msec);
}
