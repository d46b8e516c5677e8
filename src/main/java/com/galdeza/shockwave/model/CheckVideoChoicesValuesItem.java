package com.galdeza.shockwave.model;

/**
 * One value of a purchase choice.
 */
public class CheckVideoChoicesValuesItem {
    private String value;

    public String getValue() {
        return value;
    }
}
