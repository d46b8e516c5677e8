/*
 * Favorites answer holding a data list of Favorite entries and an int next_cursor, on top of the
 * error fields.
 */
package com.galdeza.shockwave.model;

import com.galdeza.shockwave.dao.Favorite;
import java.util.List;

/**
 * The user's favorites on the server.
 */
public class FavoritePage extends ErrorMessage {
    private List<Favorite> data;
    private int next_cursor;

    public List<Favorite> getData() {
        return data;
    }

    public int getNext_cursor() {
        return next_cursor;
    }
}
