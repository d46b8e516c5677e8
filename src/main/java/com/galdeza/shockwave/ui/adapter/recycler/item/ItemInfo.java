/*
 * Plain list row describing one entry by name, tag, url, summary and icon strings plus an int
 * position, each read and written through its own getter and setter pair.
 */
package com.galdeza.shockwave.ui.adapter.recycler.item;

import com.galdeza.shockwave.ui.adapter.recycler.RecyclerItem;

public class ItemInfo extends RecyclerItem {

    /**
     * All string fields stay null until their setters run.
     */
    private String name;
    private String tag;
    private String url;
    private String summary;
    private String icon;
    /**
     * Defaults to 0 until setPosition is called, and nothing here checks it against any list size.
     */
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
