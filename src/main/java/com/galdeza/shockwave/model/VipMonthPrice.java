/*
 * Read-only days and price pair; a price of 1500 fen is 15.00 yuan.
 */
package com.galdeza.shockwave.model;

/**
 * A VIP duration offer; price in fen.
 */
public class VipMonthPrice {
    private int days;
    private int price;

    public int getDays() {
        return days;
    }

    public int getPrice() {
        return price;
    }
}
