/*
 * Minimal holder that wraps an item view and binds no data or listeners.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

//占位
public class HolderPlaceholder extends RecyclerView.ViewHolder {

    public HolderPlaceholder(View itemView) {
        super(itemView);
    }
}
