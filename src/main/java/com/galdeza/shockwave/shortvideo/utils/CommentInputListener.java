/*
 * A single callback through which a host asks the panel to close.
 */
package com.galdeza.shockwave.shortvideo.utils;

/** An open comment panel that the back key closes. */
public interface CommentInputListener {
    void onCloseRequested();
}
