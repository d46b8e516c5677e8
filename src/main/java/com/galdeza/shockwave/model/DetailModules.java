/*
 * Read-only id and title of one module.
 */
package com.galdeza.shockwave.model;

/**
 * A module (related videos...) of a program detail.
 */
public class DetailModules {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
