/*
 * One inbox message as read-only strings: title, description, icon address, time and status. time
 * and status are text, so any ordering or read check must parse them first.
 */
package com.galdeza.shockwave.model;

/**
 * A message of the user's inbox.
 */
public class MyMessageItem {
    private String title;
    private String description;
    private String icon;
    private String time;
    private String status;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }
}
