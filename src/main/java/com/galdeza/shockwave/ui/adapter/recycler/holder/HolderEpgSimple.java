/*
 * Plain EPG row holder whose bind fills the inherited time and title views from the item's time
 * and name.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.view.View;

import com.galdeza.shockwave.model.TVLiveEPGItem;

public class HolderEpgSimple extends HolderEpg {

    public HolderEpgSimple(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(TVLiveEPGItem epgItem) {
        time.setText(epgItem.getTime());
        title.setText(epgItem.getName());
    }
}
