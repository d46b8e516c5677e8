/*
 * One purchase record: a title and its creation time, kept as the string received.
 */
package com.galdeza.shockwave.model;

/**
 * A purchase record.
 */
public class OrderItem {
    private String title;
    private String createTime;

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }
}
