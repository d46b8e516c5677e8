/*
 * Callback the banner items both implement and forward to a stored instance.
 */
package com.galdeza.shockwave.ui.adapter.recycler.item;

public interface RefreshCallback {
    void onRefresh();
}
