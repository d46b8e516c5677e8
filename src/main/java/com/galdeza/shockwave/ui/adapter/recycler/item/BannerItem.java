/*
 * List row that owns its banner list and forwards onRefresh to an optional callback.
 */
package com.galdeza.shockwave.ui.adapter.recycler.item;

import com.galdeza.shockwave.model.Banner;
import com.galdeza.shockwave.ui.adapter.recycler.RecyclerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图Item
 */
public class BannerItem extends RecyclerItem implements RefreshCallback {

    private List<Banner> banners = new ArrayList<>();
    private RefreshCallback refreshCallback;

    public List<Banner> getBanners() {
        return banners;
    }

    /**
     * Copies into the owned list, so getBanners keeps returning one object; passing that same list
     * back empties it, since clear runs before addAll.
     */
    public void setBanners(List<Banner> banners) {
        this.banners.clear();
        this.banners.addAll(banners);
    }

    @Override
    public void onRefresh() {
        if (refreshCallback != null) {
            refreshCallback.onRefresh();
        }
    }

    public void setRefreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }
}
