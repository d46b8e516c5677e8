/*
 * Holds one analytics event: its row id (0 when built with the two-argument constructor), an event
 * id string and a time; it has no setters and exposes id only through toString.
 */
package com.galdeza.lib.analytics.db.event;

public class AnalyticsEvent {
    private int id;
    private String eventId;
    private long eventTime;

    public AnalyticsEvent(String eventId, long eventTime) {
        this.eventId = eventId;
        this.eventTime = eventTime;
    }

    public AnalyticsEvent(int id, String eventId, long eventTime) {
        this.id = id;
        this.eventId = eventId;
        this.eventTime = eventTime;
    }

    public String getEventId() {
        return eventId;
    }

    public long getEventTime() {
        return eventTime;
    }

    @Override
    public String toString() {
        return "Analytics{" +
                "id=" + id +
                ", eventId='" + eventId + '\'' +
                ", eventTime=" + eventTime +
                '}';
    }
}
