/*
 * Holds one reminder; LiveAlertDao fills the package-private fields and writes id back after an
 * insert.
 */
package com.galdeza.shockwave.dao;

import java.util.Date;

/**
 * Entity of table "LIVE_ALERT": a reminder for a program of a live channel's guide, due at alert_time.
 */
public class LiveAlert {
    /**
     * Boxed so it can be null before the first insert, which lets SQLite choose the id.
     */
    Long id;
    String docId;
    String mediaId;
    /**
     * date is free text, while alert_time is a Date that the DAO stores as a number.
     */
    String date;
    String title;
    String name;
    Date alert_time;

    public LiveAlert() {
    }

    public LiveAlert(Long id, String docId, String mediaId, String date, String title, String name, Date alert_time) {
        this.id = id;
        this.docId = docId;
        this.mediaId = mediaId;
        this.date = date;
        this.title = title;
        this.name = name;
        this.alert_time = alert_time;
    }

    public String getDocId() {
        return docId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public Date getAlert_time() {
        return alert_time;
    }
}
