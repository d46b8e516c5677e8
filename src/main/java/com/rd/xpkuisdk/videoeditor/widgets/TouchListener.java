/*
 * Three callbacks without arguments, for a finger going down, moving and lifting on a timeline.
 */
package com.rd.xpkuisdk.videoeditor.widgets;

/** Finger events on the editor's timelines. */
public interface TouchListener {
    void onTouchDown();

    void onTouchMove();

    void onTouchUp();
}
