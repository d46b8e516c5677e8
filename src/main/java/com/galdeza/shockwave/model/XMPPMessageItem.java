/*
 * Mutable chat-room message. Type, action, from, fromUid, mbody, va and self can be set after
 * creation. Audience, chinaCoin, gift_id, gift_name, click_url and descript are read-only here.
 * Unlike XMPPHostItem and XMPPItem, this class is not Serializable, so it cannot be passed as a
 * Serializable extra.
 */
package com.galdeza.shockwave.model;

import java.util.Date;

/**
 * A chat message of a live room.
 */
public class XMPPMessageItem {
    private String type;
    private String action;
    private String from;
    private String fromUid;
    private String mbody;
    private String va;
    private String audience;
    /**
     * chinaCoin is kept as text, so any counting or comparison has to parse it first.
     */
    private String chinaCoin;
    private String gift_id;
    private String gift_name;
    private String click_url;
    private String descript;
    /**
     * Defaults to false until setSelf is called.
     */
    private boolean self;
    /**
     * Date can be written through setDate, but it has no getter in this class.
     */
    private Date date;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFromUid() {
        return fromUid;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public String getMbody() {
        return mbody;
    }

    public void setMbody(String mbody) {
        this.mbody = mbody;
    }

    public String getVa() {
        return va;
    }

    public void setVa(String va) {
        this.va = va;
    }

    public String getAudience() {
        return audience;
    }

    public String getChinaCoin() {
        return chinaCoin;
    }

    public String getGift_id() {
        return gift_id;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getClick_url() {
        return click_url;
    }

    public String getDescript() {
        return descript;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
