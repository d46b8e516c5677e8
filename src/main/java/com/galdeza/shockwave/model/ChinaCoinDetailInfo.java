/*
 * Statement line with description, coin amount and time, all strings, so parse the amount before
 * summing.
 */
package com.galdeza.shockwave.model;

/**
 * One line of the coin statement.
 */
public class ChinaCoinDetailInfo {
    private String info;
    private String cnCoin;
    private String time;

    public String getInfo() {
        return info;
    }

    public String getCnCoin() {
        return cnCoin;
    }

    public String getTime() {
        return time;
    }
}
