/*
 * Maps Download objects to rows of the DOWNLOAD table for greenDAO's AbstractDao. AbstractDao
 * calls bindValues to fill insert and update statements, and readKey and readEntity to turn cursor
 * rows back into objects. The title column is the primary key, so title is both the key greenDAO
 * tracks and the value that must be unique per row. createTable and dropTable are static, so
 * schema setup can run them before any DAO instance exists.
 */
package com.galdeza.shockwave.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DOWNLOAD", in the form greenDAO's generator writes.
 */
public class DownloadDao extends AbstractDao<Download, String> {

    public static final String TABLENAME = "DOWNLOAD";

    /**
     * Column metadata for query builders. Each Property's ordinal is its column's position in
     * createTable and its offset in readEntity. Its bind index in bindValues is that ordinal plus
     * one: State has ordinal 8 and bind index 9.
     */
    public static class Properties {
        public final static Property Title = new Property(0, String.class, "title", true, "TITLE");
        public final static Property DocId = new Property(1, String.class, "docId", false, "DOC_ID");
        public final static Property MediaId = new Property(2, String.class, "mediaId", false, "MEDIA_ID");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property Desc = new Property(4, String.class, "desc", false, "DESC");
        public final static Property Img = new Property(5, String.class, "img", false, "IMG");
        public final static Property FileSavePath = new Property(6, String.class, "fileSavePath", false, "FILE_SAVE_PATH");
        public final static Property FileLength = new Property(7, Long.class, "fileLength", false, "FILE_LENGTH");
        public final static Property State = new Property(8, Integer.class, "state", false, "STATE");
    }

    public DownloadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, setup can run repeatedly without failing on a table that already
        // exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // FILE_LENGTH and STATE are NOT NULL, matching the primitive fields that always hold a
        // value. Every other column may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD\" (" +
                "\"TITLE\" TEXT PRIMARY KEY," +
                "\"DOC_ID\" TEXT," +
                "\"MEDIA_ID\" TEXT," +
                "\"URL\" TEXT," +
                "\"DESC\" TEXT," +
                "\"IMG\" TEXT," +
                "\"FILE_SAVE_PATH\" TEXT," +
                "\"FILE_LENGTH\" INTEGER NOT NULL," +
                "\"STATE\" INTEGER NOT NULL);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Download entity) {
        stmt.clearBindings();
        if (entity.title != null) {
            stmt.bindString(1, entity.title);
        }
        if (entity.docId != null) {
            stmt.bindString(2, entity.docId);
        }
        if (entity.mediaId != null) {
            stmt.bindString(3, entity.mediaId);
        }
        if (entity.url != null) {
            stmt.bindString(4, entity.url);
        }
        if (entity.desc != null) {
            stmt.bindString(5, entity.desc);
        }
        if (entity.img != null) {
            stmt.bindString(6, entity.img);
        }
        if (entity.fileSavePath != null) {
            stmt.bindString(7, entity.fileSavePath);
        }
        // The primitives are bound unconditionally, and state widens from int to long. A null
        // title leaves the key NULL, which a TEXT PRIMARY KEY in SQLite accepts.
        stmt.bindLong(8, entity.fileLength);
        stmt.bindLong(9, entity.state);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Download readEntity(Cursor cursor, int offset) {
        Download entity = new Download();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Download entity, int offset) {
        entity.title = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.docId = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.mediaId = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.url = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.desc = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.img = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.fileSavePath = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        // No null check is needed for these two, since both columns are NOT NULL.
        entity.fileLength = cursor.getLong(offset + 7);
        entity.state = cursor.getInt(offset + 8);
    }

    @Override
    protected String updateKeyAfterInsert(Download entity, long rowId) {
        return entity.title;
    }

    @Override
    public String getKey(Download entity) {
        return entity != null ? entity.title : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
