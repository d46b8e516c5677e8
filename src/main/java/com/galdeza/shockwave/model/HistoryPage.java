/*
 * History answer holding a data list of History entries and an int next_cursor, on top of the
 * error fields.
 */
package com.galdeza.shockwave.model;

import com.galdeza.shockwave.dao.History;
import java.util.List;

/**
 * The user's play history on the server.
 */
public class HistoryPage extends ErrorMessage {
    private List<History> data;
    private int next_cursor;

    public List<History> getData() {
        return data;
    }

    public int getNext_cursor() {
        return next_cursor;
    }
}
