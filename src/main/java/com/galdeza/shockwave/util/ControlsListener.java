package com.galdeza.shockwave.util;

/** Told about a program's favorite state by FavoriteHelper. */
public interface ControlsListener {
    /** The state as stored (local table or server). */
    void onFavoriteChanged(boolean favorite);

    /** A toggle went through. */
    void onFavoriteToggled();
}
