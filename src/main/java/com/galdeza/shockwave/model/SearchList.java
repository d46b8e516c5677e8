/*
 * Search result page built on PageMessage. It holds the channel tabs and the matching programs as
 * two separate lists, each null until set.
 */
package com.galdeza.shockwave.model;

import java.util.List;

/**
 * 搜索结果
 */
public class SearchList extends PageMessage{
    private List<ChannelTab> tabs;
    private List<Program> result;

    public List<ChannelTab> getTabs() {
        return tabs;
    }

    public void setTabs(List<ChannelTab> tabs) {
        this.tabs = tabs;
    }

    public List<Program> getResult() {
        return result;
    }

    public void setResult(List<Program> result) {
        this.result = result;
    }

    /**
     * Prints both lists through their own toString, so null lists show as "null". It does not call
     * super.toString, so fields from PageMessage are left out.
     */
    @Override
    public String toString() {
        return "SearchList{" +
                "tabs=" + tabs +
                ", result=" + result +
                '}';
    }
}
