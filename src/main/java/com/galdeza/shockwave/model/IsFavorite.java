/*
 * Adds to ErrorMessage a list of Boolean favorite flags, one for each docID asked about.
 */
package com.galdeza.shockwave.model;

import java.util.List;

/**
 * Favorite state of each asked docID.
 */
public class IsFavorite extends ErrorMessage {
    private List<Boolean> data;

    public List<Boolean> getData() {
        return data;
    }
}
