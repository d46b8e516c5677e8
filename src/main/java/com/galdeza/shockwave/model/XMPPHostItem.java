/*
 * Serializable host-message record, so it can be put into an Intent or a Bundle; Date is
 * Serializable as well. Id, type, title, description and url are read-only here. Only from and
 * date have setters, so those two fields can be stamped after the other fields are filled.
 */
package com.galdeza.shockwave.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A host message (interaction, notice) of a live room.
 */
public class XMPPHostItem implements Serializable {
    private String id;
    private String type;
    private String title;
    private String description;
    private String url;
    private String from;
    private Date date;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
