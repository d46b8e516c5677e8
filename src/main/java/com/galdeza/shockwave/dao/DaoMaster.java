/*
 * Entry point to the greenDAO schema. Static helpers create or drop every entity table, the
 * constructor registers each DAO class so its config is built for this database, and newSession
 * hands those configs to a DaoSession. OpenHelper creates the tables on a new database, and
 * DevOpenHelper rebuilds them on upgrade.
 */
package com.galdeza.shockwave.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of the app's schema, in the form greenDAO's generator writes.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper, so raising it makes existing databases run onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * With ifNotExists true, this can run on a database that already has some of the tables.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        DownloadDao.createTable(db, ifNotExists);
        FavoriteDao.createTable(db, ifNotExists);
        HistoryDao.createTable(db, ifNotExists);
        LiveAlertDao.createTable(db, ifNotExists);
        NotificationMessageDao.createTable(db, ifNotExists);
        Search_historyDao.createTable(db, ifNotExists);
        SubscriptionItemDao.createTable(db, ifNotExists);
        UploadingVideoDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        DownloadDao.dropTable(db, ifExists);
        FavoriteDao.dropTable(db, ifExists);
        HistoryDao.dropTable(db, ifExists);
        LiveAlertDao.dropTable(db, ifExists);
        NotificationMessageDao.dropTable(db, ifExists);
        Search_historyDao.dropTable(db, ifExists);
        SubscriptionItemDao.dropTable(db, ifExists);
        UploadingVideoDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // A fresh database has no tables yet, so plain CREATE statements are used.
            createAllTables(db, false);
        }
    }

    /** Drops and recreates all tables on an upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Every table is dropped with ifExists, so missing ones do not fail, and then
            // recreated empty. All stored rows are lost on any version change.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each registered class gets a DaoConfig in daoConfigMap, which sessions clone; a DAO that
        // is not registered here cannot be used by a session.
        registerDaoClass(DownloadDao.class);
        registerDaoClass(FavoriteDao.class);
        registerDaoClass(HistoryDao.class);
        registerDaoClass(LiveAlertDao.class);
        registerDaoClass(NotificationMessageDao.class);
        registerDaoClass(Search_historyDao.class);
        registerDaoClass(SubscriptionItemDao.class);
        registerDaoClass(UploadingVideoDao.class);
    }

    public DaoSession newSession() {
        // The default scope is per session, so entities loaded through one session are cached and
        // reused within it.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
