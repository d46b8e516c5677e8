/*
 * Maps SubscriptionItem objects to rows of SUBSCRIPTION_ITEM through greenDAO's AbstractDao. The
 * six text columns may be NULL and are bound only when set. ORDER, SELECTED and SHOW are NOT NULL
 * and are always written, because the entity holds them as primitives. createTable, Properties,
 * bindValues and readEntity share one column order and must change together.
 */
package com.galdeza.shockwave.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SUBSCRIPTION_ITEM", in the form greenDAO's generator writes.
 */
public class SubscriptionItemDao extends AbstractDao<SubscriptionItem, Long> {

    public static final String TABLENAME = "SUBSCRIPTION_ITEM";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Cid = new Property(1, String.class, "cid", false, "CID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property Img = new Property(4, String.class, "img", false, "IMG");
        public final static Property Url = new Property(5, String.class, "url", false, "URL");
        /**
         * These Property types are the boxed Integer and Boolean, which query conditions use; the
         * entity fields themselves are int and boolean.
         */
        public final static Property Order = new Property(6, Integer.class, "order", false, "ORDER");
        public final static Property Selected = new Property(7, Boolean.class, "selected", false, "SELECTED");
        public final static Property Show = new Property(8, Boolean.class, "show", false, "SHOW");
    }

    public SubscriptionItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * ORDER is an SQL keyword, and the double quotes around every name let it serve as a column
     * name. With ifNotExists set, a repeat call does nothing.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SUBSCRIPTION_ITEM\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"CID\" TEXT," +
                "\"TITLE\" TEXT," +
                "\"TYPE\" TEXT," +
                "\"IMG\" TEXT," +
                "\"URL\" TEXT," +
                "\"ORDER\" INTEGER NOT NULL," +
                "\"SELECTED\" INTEGER NOT NULL," +
                "\"SHOW\" INTEGER NOT NULL);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUBSCRIPTION_ITEM\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SubscriptionItem entity) {
        // Clearing the reused statement means each skipped text field goes in as SQL NULL, never
        // as a value left from the previous entity.
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        if (entity.cid != null) {
            stmt.bindString(2, entity.cid);
        }
        if (entity.title != null) {
            stmt.bindString(3, entity.title);
        }
        if (entity.type != null) {
            stmt.bindString(4, entity.type);
        }
        if (entity.img != null) {
            stmt.bindString(5, entity.img);
        }
        if (entity.url != null) {
            stmt.bindString(6, entity.url);
        }
        // Always bound, since an int cannot be null; the value is 0 when order was never set.
        stmt.bindLong(7, entity.order);
        // Booleans are stored as 1 or 0, which meets the NOT NULL rule for SELECTED and SHOW.
        stmt.bindLong(8, entity.selected ? 1L : 0L);
        stmt.bindLong(9, entity.show ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SubscriptionItem readEntity(Cursor cursor, int offset) {
        SubscriptionItem entity = new SubscriptionItem();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SubscriptionItem entity, int offset) {
        // Fields are read at offset plus their Properties ordinal, and NULL text columns become
        // null fields.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.cid = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.title = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.type = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.img = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.url = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        // No NULL check here, because bindValues always writes these three columns.
        entity.order = cursor.getInt(offset + 6);
        // Any nonzero value reads back as true, so the 1 written by bindValues gives true.
        entity.selected = cursor.getShort(offset + 7) != 0;
        entity.show = cursor.getShort(offset + 8) != 0;
    }

    @Override
    protected Long updateKeyAfterInsert(SubscriptionItem entity, long rowId) {
        // Puts SQLite's rowid into the entity, so getKey returns it for later updates and deletes.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(SubscriptionItem entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
