/*
 * Holds a single read-only int value.
 */
package com.galdeza.shockwave.model;

/**
 * One value of a purchase choice.
 */
public class CheckVideoChoicesValuesItem {
    private int value;

    public int getValue() {
        return value;
    }
}
