/*
 * Maps LiveAlert objects to rows of the LIVE_ALERT table for greenDAO's AbstractDao. Unlike the
 * text-keyed tables, the key here is a numeric row id that SQLite assigns when the entity's id is
 * null. updateKeyAfterInsert then copies that id back into the object. alert_time travels as epoch
 * milliseconds in both directions.
 */
package com.galdeza.shockwave.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "LIVE_ALERT", in the form greenDAO's generator writes.
 */
public class LiveAlertDao extends AbstractDao<LiveAlert, Long> {

    public static final String TABLENAME = "LIVE_ALERT";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property DocId = new Property(1, String.class, "docId", false, "DOC_ID");
        public final static Property MediaId = new Property(2, String.class, "mediaId", false, "MEDIA_ID");
        public final static Property Date = new Property(3, String.class, "date", false, "DATE");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Alert_time = new Property(6, java.util.Date.class, "alert_time", false, "ALERT_TIME");
    }

    public LiveAlertDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID aliases SQLite's rowid, and AUTOINCREMENT keeps the ids of deleted rows from being
        // reused. ALERT_TIME holds milliseconds as INTEGER and may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"LIVE_ALERT\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"DOC_ID\" TEXT," +
                "\"MEDIA_ID\" TEXT," +
                "\"DATE\" TEXT," +
                "\"TITLE\" TEXT," +
                "\"NAME\" TEXT," +
                "\"ALERT_TIME\" INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIVE_ALERT\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LiveAlert entity) {
        stmt.clearBindings();
        // A null id leaves index 1 NULL, so SQLite assigns the next id on insert; a set id targets
        // that exact row.
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        if (entity.docId != null) {
            stmt.bindString(2, entity.docId);
        }
        if (entity.mediaId != null) {
            stmt.bindString(3, entity.mediaId);
        }
        if (entity.date != null) {
            stmt.bindString(4, entity.date);
        }
        if (entity.title != null) {
            stmt.bindString(5, entity.title);
        }
        if (entity.name != null) {
            stmt.bindString(6, entity.name);
        }
        if (entity.alert_time != null) {
            // Stored as milliseconds since the epoch: a Date 90,000 ms after the epoch is written
            // as 90000.
            stmt.bindLong(7, entity.alert_time.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is read as a long; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LiveAlert readEntity(Cursor cursor, int offset) {
        LiveAlert entity = new LiveAlert();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LiveAlert entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.docId = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.mediaId = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.date = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.title = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.name = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        // Rebuilds a new Date from the stored milliseconds, equal in time to the one written.
        entity.alert_time = cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6));
    }

    @Override
    protected Long updateKeyAfterInsert(LiveAlert entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(LiveAlert entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
