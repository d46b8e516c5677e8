/*
 * Adds to ErrorMessage one page of news programs with its next cursor, plus search settings: a
 * placeholder text, the list of search columns, and a boolean read through isSearchCategoryList.
 */
package com.galdeza.shockwave.model;

import java.util.List;

/**
 * A page of a news channel.
 */
public class NewsChannelPage extends ErrorMessage {
    private List<ChannelNewsProgram> programs;
    private int next_cursor;
    private String placeHolder;
    private List<SearchChannelItem> searchColumn;
    private boolean searchCategoryList;

    public List<ChannelNewsProgram> getPrograms() {
        return programs;
    }

    public int getNext_cursor() {
        return next_cursor;
    }

    public String getPlaceHolder() {
        return placeHolder;
    }

    public List<SearchChannelItem> getSearchColumn() {
        return searchColumn;
    }

    public boolean isSearchCategoryList() {
        return searchCategoryList;
    }
}
