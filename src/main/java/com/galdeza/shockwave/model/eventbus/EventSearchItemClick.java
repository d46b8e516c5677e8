/*
 * Immutable event that carries the tapped keyword as searchContent, passed on as given with no
 * trimming or null check.
 */
package com.galdeza.shockwave.model.eventbus;

/**
 * A keyword tapped in the search screen.
 */
public class EventSearchItemClick {
    private String searchContent;

    public EventSearchItemClick(String searchContent) {
        this.searchContent = searchContent;
    }

    public String getSearchContent() {
        return searchContent;
    }
}
