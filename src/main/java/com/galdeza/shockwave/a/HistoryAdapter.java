/*
 * Maps a stored History entry to the six row strings, in the order EditableListAdapter reads them.
 */
package com.galdeza.shockwave.a;

import android.content.Context;

import com.galdeza.shockwave.dao.History;

/** Play history stored on the device. */
public class HistoryAdapter extends EditableListAdapter<History> {

    public HistoryAdapter(Context context) {
        super(context);
    }

    @Override
    protected String[] describe(History h) {
        // The order matters: getId() becomes the row id that selectedIds tracks.
        return new String[]{h.getId(), h.getImageURL(), h.getTitle(), h.getSubTitle(), h.getVipFlag(), h.getType()};
    }
}
