/*
 * Holds one saved search keyword and its row id; both fields are package-private so
 * Search_historyDao can reach them.
 */
package com.galdeza.shockwave.dao;

/**
 * Entity of table "SEARCH_HISTORY": a keyword the user searched.
 */
public class Search_history {
    Long id;
    String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
