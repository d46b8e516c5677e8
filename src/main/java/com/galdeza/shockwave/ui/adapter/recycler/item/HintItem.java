/*
 * List row exposing a hint string through a read-only getter.
 */
package com.galdeza.shockwave.ui.adapter.recycler.item;

import com.galdeza.shockwave.ui.adapter.recycler.RecyclerItem;

public class HintItem extends RecyclerItem {

    private String hint;

    public String getHint () {
        return hint;
    }
}
