/*
 * Mutable list row describing a link card with title, link, image, description and label strings,
 * each with a getter and setter and null until set.
 */
package com.galdeza.shockwave.ui.adapter.recycler.item;

import com.galdeza.shockwave.ui.adapter.recycler.RecyclerItem;

public class LinkInfoItem extends RecyclerItem {

    /**
     * No setter validates or normalizes its value; each stores exactly what it is given, including
     * null or empty strings.
     */
    private String title;
    private String link;
    private String image;
    private String desc;
    private String label;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
