/*
 * List row for a channel search section with a caller-chosen type, a channel list and three
 * display strings, all fixed at construction.
 */
package com.galdeza.shockwave.ui.adapter.recycler.item;

import com.galdeza.shockwave.model.SearchChannelItem;
import com.galdeza.shockwave.ui.adapter.recycler.RecyclerItem;

import java.util.List;

public class SearchChannelListItem extends RecyclerItem {

    private List<SearchChannelItem> channels;
    private String title;
    private String description;
    private String subtitle;

    public List<SearchChannelItem> getChannels() {
        return channels;
    }

    /**
     * True only for a non-null list with at least one entry, so an empty list and null both give
     * false; check it before reading channels.
     */
    public boolean hasChannels () {
        return this.channels != null && this.channels.size() > 0;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public SearchChannelListItem(int type, List<SearchChannelItem> channels, String title, String description, String subtitle) {
        super(type);
        this.channels = channels;
        this.title = title;
        this.description = description;
        this.subtitle = subtitle;
    }
}
