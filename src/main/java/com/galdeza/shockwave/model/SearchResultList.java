/*
 * Adds to ErrorMessage a Program list for channel search results, with the same shape as
 * SearchResult.
 */
package com.galdeza.shockwave.model;

import java.util.List;

/**
 * Channels found by a search.
 */
public class SearchResultList extends ErrorMessage {
    private List<Program> programs;

    public List<Program> getPrograms() {
        return programs;
    }
}
