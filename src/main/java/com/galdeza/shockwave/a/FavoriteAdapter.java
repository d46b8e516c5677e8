/*
 * Maps a stored Favorite to the six row strings, in the order EditableListAdapter reads them.
 */
package com.galdeza.shockwave.a;

import android.content.Context;

import com.galdeza.shockwave.dao.Favorite;

/** Favorites stored on the device. */
public class FavoriteAdapter extends EditableListAdapter<Favorite> {

    public FavoriteAdapter(Context context) {
        super(context);
    }

    @Override
    protected String[] describe(Favorite f) {
        // The order matters: getId() becomes the row id that selectedIds tracks.
        return new String[]{f.getId(), f.getImageURL(), f.getTitle(), f.getSubTitle(), f.getVipFlag(), f.getType()};
    }
}
