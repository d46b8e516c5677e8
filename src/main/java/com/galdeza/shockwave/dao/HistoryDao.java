/*
 * Maps History objects to rows of the HISTORY table for greenDAO's AbstractDao. bindValues fills
 * the statements AbstractDao runs for inserts and updates; readKey and readEntity turn cursor rows
 * back into objects. The key is the text ID column, set by whichever History constructor was used:
 * to the id argument in one case, to mediaId in the other. All twelve columns are nullable TEXT,
 * so partly filled objects are written as they are.
 */
package com.galdeza.shockwave.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "HISTORY", in the form greenDAO's generator writes.
 */
public class HistoryDao extends AbstractDao<History, String> {

    public static final String TABLENAME = "HISTORY";

    /**
     * Ordinals 0 to 11 follow createTable's column order and readEntity's offsets; each bind index
     * is the ordinal plus one. Time is a String property, so it is stored and compared as text,
     * not as a number.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property MediaId = new Property(1, String.class, "mediaId", false, "MEDIA_ID");
        public final static Property DocID = new Property(2, String.class, "docID", false, "DOC_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property SubTitle = new Property(4, String.class, "subTitle", false, "SUB_TITLE");
        public final static Property Type = new Property(5, String.class, "type", false, "TYPE");
        public final static Property RoomId = new Property(6, String.class, "roomId", false, "ROOM_ID");
        public final static Property VipFlag = new Property(7, String.class, "vipFlag", false, "VIP_FLAG");
        public final static Property ImageURL = new Property(8, String.class, "imageURL", false, "IMAGE_URL");
        public final static Property ScreenDirect = new Property(9, String.class, "screenDirect", false, "SCREEN_DIRECT");
        public final static Property Position = new Property(10, String.class, "position", false, "POSITION");
        public final static Property Time = new Property(11, String.class, "time", false, "TIME");
    }

    public HistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, repeated setup does not fail on an existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // POSITION and TIME come last, matching ordinals 10 and 11. No column besides ID has a
        // constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY\" (" +
                "\"ID\" TEXT PRIMARY KEY," +
                "\"MEDIA_ID\" TEXT," +
                "\"DOC_ID\" TEXT," +
                "\"TITLE\" TEXT," +
                "\"SUB_TITLE\" TEXT," +
                "\"TYPE\" TEXT," +
                "\"ROOM_ID\" TEXT," +
                "\"VIP_FLAG\" TEXT," +
                "\"IMAGE_URL\" TEXT," +
                "\"SCREEN_DIRECT\" TEXT," +
                "\"POSITION\" TEXT," +
                "\"TIME\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, History entity) {
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindString(1, entity.id);
        }
        if (entity.mediaId != null) {
            stmt.bindString(2, entity.mediaId);
        }
        if (entity.docID != null) {
            stmt.bindString(3, entity.docID);
        }
        if (entity.title != null) {
            stmt.bindString(4, entity.title);
        }
        if (entity.subTitle != null) {
            stmt.bindString(5, entity.subTitle);
        }
        if (entity.type != null) {
            stmt.bindString(6, entity.type);
        }
        if (entity.roomId != null) {
            stmt.bindString(7, entity.roomId);
        }
        if (entity.vipFlag != null) {
            stmt.bindString(8, entity.vipFlag);
        }
        if (entity.imageURL != null) {
            stmt.bindString(9, entity.imageURL);
        }
        if (entity.screenDirect != null) {
            stmt.bindString(10, entity.screenDirect);
        }
        // position is stored as the text it already holds; nothing here parses or checks it.
        if (entity.position != null) {
            stmt.bindString(11, entity.position);
        }
        if (entity.time != null) {
            stmt.bindString(12, entity.time);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public History readEntity(Cursor cursor, int offset) {
        History entity = new History();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, History entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.mediaId = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.docID = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.title = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.subTitle = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.type = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.roomId = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.vipFlag = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.imageURL = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.screenDirect = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.position = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.time = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
    }

    @Override
    protected String updateKeyAfterInsert(History entity, long rowId) {
        return entity.id;
    }

    @Override
    public String getKey(History entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
