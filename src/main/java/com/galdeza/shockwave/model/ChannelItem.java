/*
 * Block of a channel page with id, title, channelType and its program list, all read-only strings
 * or lists.
 */
package com.galdeza.shockwave.model;

import java.util.List;

/**
 * A channel block of a channel page: its programs and how to lay them out.
 */
public class ChannelItem {
    private String cid;
    private String title;
    private String channelType;
    private List<Program> programs;

    public String getCid() {
        return cid;
    }

    public String getTitle() {
        return title;
    }

    public String getChannelType() {
        return channelType;
    }

    public List<Program> getPrograms() {
        return programs;
    }
}
