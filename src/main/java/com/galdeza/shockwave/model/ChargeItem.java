/*
 * price is a float, so sums of yuan amounts can pick up rounding error.
 */
package com.galdeza.shockwave.model;

/**
 * A coin recharge offer; price in yuan.
 */
public class ChargeItem {
    private String title;
    private float price;

    public String getTitle() {
        return title;
    }

    public float getPrice() {
        return price;
    }
}
