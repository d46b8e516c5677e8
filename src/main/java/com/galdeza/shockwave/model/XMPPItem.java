/*
 * Serializable holder of an item's type and title. Type has a setter and can be changed after
 * creation; title is read-only.
 */
package com.galdeza.shockwave.model;

import java.io.Serializable;

/**
 * An interaction or ad pushed to the player.
 */
public class XMPPItem implements Serializable {
    private String type;
    private String title;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }
}
