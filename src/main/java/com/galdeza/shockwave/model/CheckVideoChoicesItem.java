/*
 * Pairs a choice ID string with a list of CheckVideoChoicesValuesItem, both set and read through
 * plain accessors. The list getter returns the stored list itself, or null if never set.
 */
package com.galdeza.shockwave.model;

import java.util.List;

public class CheckVideoChoicesItem {

    private String choiceId;
    private List<CheckVideoChoicesValuesItem> values;

    public String getChoiceId() {
        return choiceId;
    }

    public void setChoiceId(String choiceId) {
        this.choiceId = choiceId;
    }

    public List<CheckVideoChoicesValuesItem> getValues() {
        return values;
    }

    public void setValues(List<CheckVideoChoicesValuesItem> values) {
        this.values = values;
    }
}
