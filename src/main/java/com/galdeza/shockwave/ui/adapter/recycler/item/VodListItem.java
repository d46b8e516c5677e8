/*
 * Titled list of VOD details for a row of type 25; the constructor stores both the title and the
 * caller's list, and the getters return them unchanged.
 */
package com.galdeza.shockwave.ui.adapter.recycler.item;

import com.galdeza.shockwave.model.MVodDetail;
import com.galdeza.shockwave.ui.adapter.recycler.RecyclerItem;

import java.util.List;

public class VodListItem extends RecyclerItem {

    private String                 title;
    private List<MVodDetail> vodDetails;

    public VodListItem(String title, List<MVodDetail> vodDetails) {
        this.vodDetails = vodDetails;
        this.title = title;
        setType(25);
    }

    public List<MVodDetail> getVodDetails () {
        return vodDetails;
    }

    public String getTitle () {
        return title;
    }

}
