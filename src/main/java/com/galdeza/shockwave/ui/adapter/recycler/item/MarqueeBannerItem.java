/*
 * Banner row that adds a marquee item list on top of BannerItem's banners and refresh forwarding,
 * keeping the marquee list by reference.
 */
package com.galdeza.shockwave.ui.adapter.recycler.item;

import com.galdeza.shockwave.model.MarqueeItem;

import java.util.List;

public class MarqueeBannerItem extends BannerItem {

    private List<MarqueeItem> marqueeItems;

    public List<MarqueeItem> getMarqueeItems() {
        return marqueeItems;
    }

    public void setMarqueeItems(List<MarqueeItem> marqueeItems) {
        this.marqueeItems = marqueeItems;
    }
}
