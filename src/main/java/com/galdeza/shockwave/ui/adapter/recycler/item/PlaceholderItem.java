/*
 * Empty list row whose constructor sets its type to 26.
 */
package com.galdeza.shockwave.ui.adapter.recycler.item;

import com.galdeza.shockwave.ui.adapter.recycler.RecyclerItem;

/**
 * 占位条目
 */
public class PlaceholderItem extends RecyclerItem {

    public PlaceholderItem () {
       setType(26);
    }
}
