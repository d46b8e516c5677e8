/*
 * Filter value with separate id, name and title strings, all read-only.
 */
package com.galdeza.shockwave.model;

/**
 * A filter value of a classification header.
 */
public class ClassificationHeaderItem {
    private String id;
    private String name;
    private String title;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }
}
