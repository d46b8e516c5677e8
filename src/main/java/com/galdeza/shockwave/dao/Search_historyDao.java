/*
 * Maps Search_history objects to rows of the two-column SEARCH_HISTORY table through greenDAO's
 * AbstractDao hooks. createTable, bindValues and readEntity all follow the column order declared
 * in Properties, so they must change together.
 */
package com.galdeza.shockwave.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SEARCH_HISTORY", in the form greenDAO's generator writes.
 */
public class Search_historyDao extends AbstractDao<Search_history, Long> {

    public static final String TABLENAME = "SEARCH_HISTORY";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Keyword = new Property(1, String.class, "keyword", false, "KEYWORD");
    }

    public Search_historyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists set, a repeat call on an existing table does nothing instead of failing.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HISTORY\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"KEYWORD\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTORY\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Search_history entity) {
        // Clearing first means a null keyword or id is stored as SQL NULL, never as the value left
        // from the previous entity.
        stmt.clearBindings();
        // A null id leaves ID unbound, so SQLite assigns the next rowid on insert.
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        if (entity.keyword != null) {
            stmt.bindString(2, entity.keyword);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Search_history readEntity(Cursor cursor, int offset) {
        Search_history entity = new Search_history();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Search_history entity, int offset) {
        // Each column is read at offset plus its ordinal, and a NULL column becomes a null field.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.keyword = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    @Override
    protected Long updateKeyAfterInsert(Search_history entity, long rowId) {
        // Copies the assigned rowid into the entity, so getKey finds it for later updates and
        // deletes.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Search_history entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
