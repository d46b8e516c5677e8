/*
 * Tip text plus a list of InteractionCheckGroup entries, both read-only and null if never set.
 */
package com.galdeza.shockwave.model;

import java.util.List;

/**
 * Data of a check (multi-choice) interaction.
 */
public class InteractionCheckData {
    private String tip;
    private List<InteractionCheckGroup> details;

    public String getTip() {
        return tip;
    }

    public List<InteractionCheckGroup> getDetails() {
        return details;
    }
}
