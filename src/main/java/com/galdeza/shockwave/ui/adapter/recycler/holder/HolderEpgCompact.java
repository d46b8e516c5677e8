/*
 * Compact EPG row holder: bind copies the item's time and name into the inherited time and title
 * views and sets nothing else.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.view.View;

import com.galdeza.shockwave.model.TVLiveEPGItem;

public class HolderEpgCompact extends HolderEpg {

    public HolderEpgCompact(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(TVLiveEPGItem epgItem) {
        time.setText(epgItem.getTime());
        title.setText(epgItem.getName());
    }

}
