/*
 * Keeps one process-wide DaoSession over the shockwave-db database and hands out its DAOs. All
 * callers therefore share the same session and DAO instances. The first getInstance call builds
 * everything; later calls ignore the Context they pass.
 */
package com.galdeza.shockwave.dao;

import android.content.Context;

/**
 * Opens the app's database once (tables are created on first open) and hands out its DAOs.
 */
public class GreenDaoHelper {
    private static final String DB_NAME = "shockwave-db";
    /**
     * Assigned once, under the class lock in getInstance, and never cleared.
     */
    private static GreenDaoHelper instance;
    private final DaoSession session;

    private GreenDaoHelper(Context context) {
        // Uses the application context, so the helper, held for the life of the process, does not
        // keep the caller's activity alive.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME, null);
        // getWritableDatabase does disk I/O on whichever thread makes the first getInstance call.
        session = new DaoMaster(helper.getWritableDatabase()).newSession();
    }

    /**
     * synchronized stops two threads from both seeing null and opening the database twice.
     */
    public static synchronized GreenDaoHelper getInstance(Context context) {
        if (instance == null) instance = new GreenDaoHelper(context);
        return instance;
    }

    public DownloadDao getDownloadDao() {
        return session.getDownloadDao();
    }

    public FavoriteDao getFavoriteDao() {
        return session.getFavoriteDao();
    }

    public HistoryDao getHistoryDao() {
        return session.getHistoryDao();
    }

    public LiveAlertDao getLiveAlertDao() {
        return session.getLiveAlertDao();
    }

    public NotificationMessageDao getNotificationMessageDao() {
        return session.getNotificationMessageDao();
    }

    public Search_historyDao getSearchHistoryDao() {
        return session.getSearch_historyDao();
    }

    public SubscriptionItemDao getSubscriptionDao() {
        return session.getSubscriptionItemDao();
    }

    public UploadingVideoDao getUploadingVideoDao() {
        return session.getUploadingVideoDao();
    }
}
