/*
 * Banner list carried as a Program model, with refresh requests forwarded to a callback set later;
 * onRefresh does nothing until setRefreshCallback is called.
 */
package com.galdeza.shockwave.ui.adapter.recycler.item;

import com.galdeza.shockwave.model.Banner;
import com.galdeza.shockwave.model.Program;

import java.util.List;

public class BannerBaseItem extends Program implements RefreshCallback {

    private List<Banner> banners;

    private RefreshCallback refreshCallback;

    public List<Banner> getBanners() {
        return banners;
    }

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public void setBanners(List<Banner> banners) {
        this.banners = banners;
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
