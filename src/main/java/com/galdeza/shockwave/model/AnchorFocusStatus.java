/*
 * care stays a string, so compare it with "true" rather than parsing it.
 */
package com.galdeza.shockwave.model;

/**
 * Whether the user follows an anchor: care is "true" or "false".
 */
public class AnchorFocusStatus {
    private String care;

    public String getCare() {
        return care;
    }
}
