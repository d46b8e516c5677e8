/*
 * Read-only holder of a single type string.
 */
package com.galdeza.shockwave.model;

/**
 * A reason for reporting an anchor.
 */
public class AnchorReportItem {
    private String type;

    public String getType() {
        return type;
    }
}
