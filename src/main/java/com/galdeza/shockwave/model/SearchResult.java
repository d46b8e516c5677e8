/*
 * Adds to ErrorMessage the list of Program items a search found.
 */
package com.galdeza.shockwave.model;

import java.util.List;

/**
 * Programs found by a search.
 */
public class SearchResult extends ErrorMessage {
    private List<Program> programs;

    public List<Program> getPrograms() {
        return programs;
    }
}
