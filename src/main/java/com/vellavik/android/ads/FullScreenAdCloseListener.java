/*
 * Single-method callback contract: implementers receive fullScreenAdClose with one boolean flag.
 */
package com.vellavik.android.ads;

public interface FullScreenAdCloseListener {
    public void fullScreenAdClose(boolean isShelf);
}
