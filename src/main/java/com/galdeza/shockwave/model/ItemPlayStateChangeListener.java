/*
 * Callback that MVodDetail.setPlayState calls with the new playing flag.
 */
package com.galdeza.shockwave.model;

public interface ItemPlayStateChangeListener {
    abstract void stateChange(boolean isPlaying);
}
