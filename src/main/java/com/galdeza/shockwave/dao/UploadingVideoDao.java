/*
 * Maps UploadingVideo objects to rows of UPLOADING_VIDEO through greenDAO's AbstractDao. Text
 * columns are bound only when non-null. FILE_SIZE and PERCENT come from primitive fields and are
 * NOT NULL, so they are always written. createTable, Properties, bindValues and readEntity share
 * one column order and must change together. The entity's listener has no column and is never
 * stored.
 */
package com.galdeza.shockwave.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "UPLOADING_VIDEO", in the form greenDAO's generator writes.
 */
public class UploadingVideoDao extends AbstractDao<UploadingVideo, Long> {

    public static final String TABLENAME = "UPLOADING_VIDEO";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Context = new Property(2, String.class, "context", false, "CONTEXT");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        /**
         * FileSize and Percent use boxed types here, though the entity holds them as long and int.
         */
        public final static Property FileSize = new Property(4, Long.class, "fileSize", false, "FILE_SIZE");
        public final static Property Percent = new Property(5, Integer.class, "percent", false, "PERCENT");
        public final static Property Image = new Property(6, String.class, "image", false, "IMAGE");
    }

    public UploadingVideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists set, a second call on an existing table does nothing instead of failing.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"UPLOADING_VIDEO\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"TITLE\" TEXT," +
                "\"CONTEXT\" TEXT," +
                "\"URL\" TEXT," +
                "\"FILE_SIZE\" INTEGER NOT NULL," +
                "\"PERCENT\" INTEGER NOT NULL," +
                "\"IMAGE\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPLOADING_VIDEO\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UploadingVideo entity) {
        // Clearing the reused statement means any skipped text field goes in as SQL NULL, not as
        // the last entity's value. Indexes are 1-based: the Properties ordinal plus one.
        stmt.clearBindings();
        // A null id leaves ID unbound, so SQLite assigns a rowid on insert.
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        if (entity.title != null) {
            stmt.bindString(2, entity.title);
        }
        if (entity.context != null) {
            stmt.bindString(3, entity.context);
        }
        if (entity.url != null) {
            stmt.bindString(4, entity.url);
        }
        stmt.bindLong(5, entity.fileSize);
        // Stored as is, so a failed upload's -1 survives a reload.
        stmt.bindLong(6, entity.percent);
        if (entity.image != null) {
            stmt.bindString(7, entity.image);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UploadingVideo readEntity(Cursor cursor, int offset) {
        UploadingVideo entity = new UploadingVideo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UploadingVideo entity, int offset) {
        // Each field is read at offset plus its ordinal, and NULL text columns become null fields.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.title = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.context = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.url = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.fileSize = cursor.getLong(offset + 4);
        // Assigned to the field directly rather than through setPercent, so loading a row never
        // calls a listener.
        entity.percent = cursor.getInt(offset + 5);
        entity.image = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
    }

    @Override
    protected Long updateKeyAfterInsert(UploadingVideo entity, long rowId) {
        // Gives the entity the rowid SQLite assigned, which getKey returns for later updates and
        // deletes.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(UploadingVideo entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
