/*
 * Adds to ErrorMessage one key string that holds all the hot keywords together.
 */
package com.galdeza.shockwave.model;

/**
 * Hot search keywords, one string.
 */
public class SearchHotKey extends ErrorMessage {
    private String key;

    public String getKey() {
        return key;
    }
}
