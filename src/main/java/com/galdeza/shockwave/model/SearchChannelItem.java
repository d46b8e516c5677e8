/*
 * One search column of a channel, identified by id and shown by name, with type kept as a string
 * code.
 */
package com.galdeza.shockwave.model;

/**
 * A search column (category) of a channel.
 */
public class SearchChannelItem {
    private String id;
    private String name;
    private String type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
