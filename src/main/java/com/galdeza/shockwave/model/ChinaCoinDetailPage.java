/*
 * Extends ErrorMessage with one ChinaCoinDetail in data, null until setData is called, exposed
 * through a plain getter and setter.
 */
package com.galdeza.shockwave.model;

public class ChinaCoinDetailPage extends ErrorMessage {

    private ChinaCoinDetail data;

    public ChinaCoinDetail getData() {
        return data;
    }

    public void setData(ChinaCoinDetail data) {
        this.data = data;
    }

}
