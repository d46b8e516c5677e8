/*
 * Carries one target of a check interaction as read-only fields. It is Serializable, so any field
 * added later must itself be serializable or marked transient.
 */
package com.galdeza.shockwave.model;

import java.io.Serializable;

/**
 * A target of a check interaction; coin is the price of one bet or award, bet the odds.
 */
public class InteractionCheckItem implements Serializable {
    private String id;
    private String name;
    private String avatar;
    private int active;
    private int choose;
    private int rating;
    /**
     * coin and bet are kept as the strings received, so callers must parse them before any
     * arithmetic and must handle a null or non-numeric value.
     */
    private String coin;
    private String bet;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getActive() {
        return active;
    }

    public int getChoose() {
        return choose;
    }

    public int getRating() {
        return rating;
    }

    public String getCoin() {
        return coin;
    }

    public String getBet() {
        return bet;
    }
}
