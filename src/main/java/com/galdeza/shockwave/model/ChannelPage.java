/*
 * Server answer extending ErrorMessage that holds every part of one channel page, all read-only.
 */
package com.galdeza.shockwave.model;

import java.util.List;

/**
 * A channel page: banners, marquee, channel blocks and search columns.
 */
public class ChannelPage extends ErrorMessage {
    private List<Banner> banner;
    private List<MarqueeItem> marquee;
    private List<ChannelItem> channels;
    private String placeHolder;
    /**
     * List of search columns, null if never set.
     */
    private List<SearchChannelItem> searchColumn;
    /**
     * Two independent flags: either can be true or false regardless of the other or of
     * searchColumn.
     */
    private boolean searchCategory;
    private boolean searchCategoryList;

    public List<Banner> getBanner() {
        return banner;
    }

    public List<MarqueeItem> getMarquee() {
        return marquee;
    }

    public List<ChannelItem> getChannels() {
        return channels;
    }

    public String getPlaceHolder() {
        return placeHolder;
    }

    public List<SearchChannelItem> getSearchColumn() {
        return searchColumn;
    }

    public boolean isSearchCategory() {
        return searchCategory;
    }

    public boolean isSearchCategoryList() {
        return searchCategoryList;
    }
}
