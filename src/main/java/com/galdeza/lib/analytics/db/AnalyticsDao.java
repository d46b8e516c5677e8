/*
 * Stores analytics events in the analytics table and tracks each with a hasCommit flag: insert
 * writes rows with 1, fetchPending returns every row and sets each to 0, and deleteCommitted
 * removes all rows at 0. GaldeZaProbeService calls deleteCommitted before fetchPending once its
 * commit preference is true, so rows handed out by an earlier fetch are cleared before the next
 * batch is read. One lazily created instance holds the writable database.
 */
package com.galdeza.lib.analytics.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdeza.lib.analytics.db.event.AnalyticsEvent;
import com.galdeza.libs.util.Config;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsDao {

    private static AnalyticsDao instance;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    /**
     * Column order matters: both readers take _id, eventId and eventTime by index 0, 1 and 2.
     */
    private String[] columns = {"_id", "eventId", "eventTime", "hasCommit"};

    private AnalyticsDao() {
        dbHelper = new DatabaseHelper(Config.getContext());
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Built on first call, which opens the database from Config.getContext(), so that context must
     * be set by then.
     */
    public static AnalyticsDao getInstance() {
        if (instance == null) {
            instance = new AnalyticsDao();
        }
        return instance;
    }

    /**
     * 插入一条数据
     *
     * @param analytics 需要插入数据库中的数据
     */
    public void insert(AnalyticsEvent analytics) {
        if (database != null) {
            ContentValues values = new ContentValues();
            values.put("eventId", analytics.getEventId());
            values.put("eventTime", analytics.getEventTime());
            // New rows start at 1; fetchPending later flips them to 0.
            values.put("hasCommit", 1);
            database.insert("analytics", null, values);
        }
    }


    /**
     * 查询数据
     * 查询并修改数据是否提交过
     */
    public List<AnalyticsEvent> fetchPending() {
        // Stays null when no database is open, so callers must check for null as well as empty.
        List<AnalyticsEvent> list = null;

        if (database != null) {
            list = new ArrayList<>();

            Cursor cursor;
            // No selection, so rows already at 0 are returned again alongside new ones.
            cursor = database.query("analytics", columns, null, null, null,
                    null, null);
            // On an empty table the cursor is already after the last row, so the loop is skipped
            // and an empty list returns.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                AnalyticsEvent analytics = new AnalyticsEvent(cursor.getInt(0),
                        cursor.getString(1), cursor.getLong(2));
                list.add(analytics);

                ContentValues values = new ContentValues();
                values.put("hasCommit", 0);

                database.update("analytics", values,
                        "_id=" + cursor.getInt(0), null);
                cursor.moveToNext();
            }
            cursor.close();
        }

        return list;
    }

    /**
     * 删除已提交的数据
     */
    public void deleteCommitted() {
        List<AnalyticsEvent> list = new ArrayList<>();

        Cursor cursor;
        cursor = database.query("analytics", columns, "hasCommit=" + 0, null, null,
                null, null);

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                AnalyticsEvent analytics = new AnalyticsEvent(cursor.getInt(0),
                        cursor.getString(1), cursor.getLong(2));
                list.add(analytics);
                cursor.moveToNext();
            }
            cursor.close();
            // Deletes only when at least one row at 0 was read.
            if (list != null && list.size() > 0) {
                database.delete("analytics",
                        "hasCommit=" + 0,
                        null);
            }
        }
    }


}
