/*
 * List row exposing one MVodDetail through its getVodDetail accessor.
 */
package com.galdeza.shockwave.ui.adapter.recycler.item;

import com.galdeza.shockwave.model.MVodDetail;
import com.galdeza.shockwave.ui.adapter.recycler.RecyclerItem;

public class VodDetailItem extends RecyclerItem {

    private MVodDetail vodDetail;

    public MVodDetail getVodDetail() {
        return vodDetail;
    }
}
