/*
 * Opens Analytics.db at schema version 1 with the single analytics table that AnalyticsDao reads
 * and writes.
 */
package com.galdeza.lib.analytics.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "Analytics.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "create table analytics(_id integer primary key autoincrement,eventId text not null,eventTime long,hasCommit integer)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it, discarding stored events.
        db.execSQL("drop table if exists analytics");
        onCreate(db);
    }
}
