/*
 * Callbacks for a timeline's scrolling, each passing the scrolled view, its x and y offsets and
 * the userScroll flag.
 */
package com.rd.xpkuisdk.videoeditor.widgets;

import android.view.View;

/** Scroll events of the editor's timelines. */
public interface ScrollListener {
    /** Scrolling began (touch down or first move). */
    void onTouchScroll(View view, int scrollX, int scrollY, boolean userScroll);

    void onScroll(View view, int scrollX, int scrollY, boolean userScroll);

    void onScrollEnd(View view, int scrollX, int scrollY, boolean userScroll);
}
