/*
 * List row exposing a text string through a read-only getter.
 */
package com.galdeza.shockwave.ui.adapter.recycler.item;

import com.galdeza.shockwave.ui.adapter.recycler.RecyclerItem;

public class TextItem extends RecyclerItem {

    private String text;

    public String getText() {
        return text;
    }
}
