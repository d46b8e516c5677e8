/*
 * Static helpers over the greenDAO Favorite table, all keyed by the program's media id, each
 * getting the DAO from GreenDaoHelper on every call.
 */
package com.galdeza.shockwave.util;

import android.content.Context;

import com.galdeza.shockwave.dao.Favorite;
import com.galdeza.shockwave.dao.FavoriteDao;
import com.galdeza.shockwave.dao.GreenDaoHelper;
import com.galdeza.shockwave.model.Program;

/** Local favorites of the old player, keyed by media id like FavoriteHelper's. */
public class FavoriteManager {

    public static boolean isFavorite(Context context, Program program) {
        // True when at least one row has this media id.
        return dao(context).queryBuilder().where(FavoriteDao.Properties.MediaId.eq(program.getMediaId())).count() > 0;
    }

    public static void addFavorite(Context context, Program program) {
        // insertOrReplace means adding a program already stored overwrites its row instead of
        // failing.
        dao(context).insertOrReplace(new Favorite(program.getMediaId(), program.getDocID(), program.getTitle(), program.getSubTitle(),
                program.getType(), program.getRoomId(), program.getVipFlag(), program.getImg(), ""));
    }

    public static void removeFavorite(Context context, Program program) {
        // The media id is used as the row key.
        dao(context).deleteByKey(program.getMediaId());
    }

    private static FavoriteDao dao(Context context) {
        return GreenDaoHelper.getInstance(context).getFavoriteDao();
    }
}
