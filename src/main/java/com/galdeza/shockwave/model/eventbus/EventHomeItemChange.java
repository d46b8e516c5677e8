/*
 * Immutable event that names a channel by cid and name, together with fromFlag. All three values
 * are fixed at construction, so a receiver can branch on fromFlag and trust the values.
 */
package com.galdeza.shockwave.model.eventbus;

/**
 * Asks the home screen to open a channel; fromFlag tells who asked.
 */
public class EventHomeItemChange {
    private String fromFlag;
    private String cid;
    private String name;

    public EventHomeItemChange(String fromFlag, String cid, String name) {
        this.fromFlag = fromFlag;
        this.cid = cid;
        this.name = name;
    }

    public String getFromFlag() {
        return fromFlag;
    }

    public String getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }
}
