/*
 * Maps NotificationMessage objects to rows of the NOTIFICATION_MESSAGE table through greenDAO's
 * AbstractDao, which calls these hooks when it inserts, updates and loads. createTable and
 * dropTable manage the schema, bindValues writes an entity into a prepared statement, and the
 * readEntity pair fills an entity from a cursor row. All of them depend on one column order,
 * declared in Properties, so adding or moving a column means changing createTable, Properties,
 * bindValues and readEntity together.
 */
package com.galdeza.shockwave.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "NOTIFICATION_MESSAGE", in the form greenDAO's generator writes.
 */
public class NotificationMessageDao extends AbstractDao<NotificationMessage, Long> {

    public static final String TABLENAME = "NOTIFICATION_MESSAGE";

    /**
     * Column descriptors for query conditions. The first argument is the column's 0-based
     * position, which readEntity adds to the cursor offset, and the last is the column name used
     * in createTable.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property DocID = new Property(1, String.class, "docID", false, "DOC_ID");
        public final static Property MediaId = new Property(2, String.class, "mediaId", false, "MEDIA_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property Type = new Property(5, String.class, "type", false, "TYPE");
        public final static Property Url = new Property(6, String.class, "url", false, "URL");
        public final static Property ScreenDirect = new Property(7, String.class, "screenDirect", false, "SCREEN_DIRECT");
        public final static Property CreateDate = new Property(8, java.util.Date.class, "createDate", false, "CREATE_DATE");
        public final static Property IsVisited = new Property(9, Boolean.class, "isVisited", false, "IS_VISITED");
        public final static Property HostId = new Property(10, String.class, "hostId", false, "HOST_ID");
        public final static Property Image = new Property(11, String.class, "image", false, "IMAGE");
    }

    public NotificationMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists set, a call on a database that already has the table does nothing instead
     * of failing. CREATE_DATE and IS_VISITED are INTEGER because the date is stored as epoch
     * milliseconds and the flag as 1 or 0.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFICATION_MESSAGE\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"DOC_ID\" TEXT," +
                "\"MEDIA_ID\" TEXT," +
                "\"TITLE\" TEXT," +
                "\"CONTENT\" TEXT," +
                "\"TYPE\" TEXT," +
                "\"URL\" TEXT," +
                "\"SCREEN_DIRECT\" TEXT," +
                "\"CREATE_DATE\" INTEGER," +
                "\"IS_VISITED\" INTEGER," +
                "\"HOST_ID\" TEXT," +
                "\"IMAGE\" TEXT);");
    }

    /**
     * Without ifExists, SQLite raises an error when the table is absent.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTIFICATION_MESSAGE\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, NotificationMessage entity) {
        // The statement is reused between entities. Clearing it first means every field skipped
        // below goes in as SQL NULL, never as the previous entity's value. Statement indexes are
        // 1-based, one more than the Properties ordinal.
        stmt.clearBindings();
        if (entity.id != null) {
            // When id is null nothing is bound, and SQLite gives the INTEGER PRIMARY KEY column a
            // new rowid on insert.
            stmt.bindLong(1, entity.id);
        }
        if (entity.docID != null) {
            stmt.bindString(2, entity.docID);
        }
        if (entity.mediaId != null) {
            stmt.bindString(3, entity.mediaId);
        }
        if (entity.title != null) {
            stmt.bindString(4, entity.title);
        }
        if (entity.content != null) {
            stmt.bindString(5, entity.content);
        }
        if (entity.type != null) {
            stmt.bindString(6, entity.type);
        }
        if (entity.url != null) {
            stmt.bindString(7, entity.url);
        }
        if (entity.screenDirect != null) {
            stmt.bindString(8, entity.screenDirect);
        }
        if (entity.createDate != null) {
            // Stored as milliseconds since the epoch; readEntity rebuilds the Date from the same
            // long.
            stmt.bindLong(9, entity.createDate.getTime());
        }
        if (entity.isVisited != null) {
            // true is stored as 1 and false as 0, and readEntity turns them back with a nonzero
            // test.
            stmt.bindLong(10, entity.isVisited ? 1L : 0L);
        }
        if (entity.hostId != null) {
            stmt.bindString(11, entity.hostId);
        }
        if (entity.image != null) {
            stmt.bindString(12, entity.image);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this table's block, and offset is where that block starts
        // in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NotificationMessage readEntity(Cursor cursor, int offset) {
        NotificationMessage entity = new NotificationMessage();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NotificationMessage entity, int offset) {
        // Each field is read at offset plus its Properties ordinal, and a NULL column gives a null
        // field rather than 0 or an empty value.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.docID = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.mediaId = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.title = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.content = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.type = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.url = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.screenDirect = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.createDate = cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8));
        // Any nonzero stored value counts as visited.
        entity.isVisited = cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0;
        entity.hostId = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.image = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
    }

    @Override
    protected Long updateKeyAfterInsert(NotificationMessage entity, long rowId) {
        // Runs after an insert, so the entity carries the rowid SQLite assigned, and getKey
        // returns it for later updates and deletes.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(NotificationMessage entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
