/*
 * Paywall offer title and its list of choices, which is null if never set.
 */
package com.galdeza.shockwave.model;

import java.util.List;

/**
 * What the paywall offers for a video.
 */
public class CheckVideoResult {
    private String title;
    private List<CheckVideoChoicesItem> choices;

    public String getTitle() {
        return title;
    }

    public List<CheckVideoChoicesItem> getChoices() {
        return choices;
    }
}
