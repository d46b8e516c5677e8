/*
 * Extends Program with a list of comments, a list of SearchChannelItem and a placeholder string,
 * and converts its search data into a SearchChannelListItem.
 */
package com.galdeza.shockwave.model;

import com.galdeza.shockwave.ui.adapter.recycler.item.SearchChannelListItem;

import java.util.List;

public class ChannelNewsProgram extends Program {
    private List<ChannelNewsComments> comments;
    private List<SearchChannelItem> searchCategoryList;
    private String placeHolder;
    public String getPlaceHolder() {
        return placeHolder;
    }

    public void setPlaceHolder(String placeHolder) {
        this.placeHolder = placeHolder;
    }

    public List<ChannelNewsComments> getComments() {
        return comments;
    }

    public void setComments(List<ChannelNewsComments> comments) {
        this.comments = comments;
    }

    /**
     * Sets cid and title, fields inherited from Program, alongside the two fields declared here;
     * comments stays null until setComments is called.
     */
    public ChannelNewsProgram(List<SearchChannelItem> itemList, String cid, String placeHolder, String title) {
        this.searchCategoryList = itemList;
        this.cid = cid;
        this.title = title;
        this.placeHolder = placeHolder;

    }

    /**
     * Builds a new item on every call from the current field values, so a later setPlaceHolder
     * shows up in later conversions; the leading 0 is fixed.
     */
    public SearchChannelListItem toRecyclerSearch() {
        return new SearchChannelListItem(0, searchCategoryList, placeHolder, cid, title);
    }
}
