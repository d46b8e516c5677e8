/*
 * Holds one DAO instance per entity for a session. The constructor clones each master config,
 * gives the clone the chosen identity scope, builds the DAO on it, and registers it under its
 * entity class so the base session's generic calls can find it. The getters return those same
 * instances.
 */
package com.galdeza.shockwave.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Session holding one DAO per entity, in the form greenDAO's generator writes.
 */
public class DaoSession extends AbstractDaoSession {
    private final DownloadDao downloadDao;
    private final FavoriteDao favoriteDao;
    private final HistoryDao historyDao;
    private final LiveAlertDao liveAlertDao;
    private final NotificationMessageDao notificationMessageDao;
    private final Search_historyDao search_historyDao;
    private final SubscriptionItemDao subscriptionItemDao;
    private final UploadingVideoDao uploadingVideoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        downloadDao = new DownloadDao(config(daoConfigMap, DownloadDao.class, type), this);
        favoriteDao = new FavoriteDao(config(daoConfigMap, FavoriteDao.class, type), this);
        historyDao = new HistoryDao(config(daoConfigMap, HistoryDao.class, type), this);
        liveAlertDao = new LiveAlertDao(config(daoConfigMap, LiveAlertDao.class, type), this);
        notificationMessageDao = new NotificationMessageDao(config(daoConfigMap, NotificationMessageDao.class, type), this);
        search_historyDao = new Search_historyDao(config(daoConfigMap, Search_historyDao.class, type), this);
        subscriptionItemDao = new SubscriptionItemDao(config(daoConfigMap, SubscriptionItemDao.class, type), this);
        uploadingVideoDao = new UploadingVideoDao(config(daoConfigMap, UploadingVideoDao.class, type), this);
        // Registration maps each entity class to its DAO, so a generic session call given an
        // entity picks the matching DAO.
        registerDao(Download.class, downloadDao);
        registerDao(Favorite.class, favoriteDao);
        registerDao(History.class, historyDao);
        registerDao(LiveAlert.class, liveAlertDao);
        registerDao(NotificationMessage.class, notificationMessageDao);
        registerDao(Search_history.class, search_historyDao);
        registerDao(SubscriptionItem.class, subscriptionItemDao);
        registerDao(UploadingVideo.class, uploadingVideoDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map, Class<? extends AbstractDao<?, ?>> daoClass,
                                    IdentityScopeType type) {
        // Cloning keeps the identity scope per session rather than shared through the master's
        // config. A DAO class missing from the map fails here with a NullPointerException.
        DaoConfig config = map.get(daoClass).clone();
        // Type Session caches entities by key within this session, while None turns that cache
        // off.
        config.initIdentityScope(type);
        return config;
    }

    /**
     * Each getter returns the instance built in the constructor, so all callers of one session
     * share it.
     */
    public DownloadDao getDownloadDao() {
        return downloadDao;
    }

    public FavoriteDao getFavoriteDao() {
        return favoriteDao;
    }

    public HistoryDao getHistoryDao() {
        return historyDao;
    }

    public LiveAlertDao getLiveAlertDao() {
        return liveAlertDao;
    }

    public NotificationMessageDao getNotificationMessageDao() {
        return notificationMessageDao;
    }

    public Search_historyDao getSearch_historyDao() {
        return search_historyDao;
    }

    public SubscriptionItemDao getSubscriptionItemDao() {
        return subscriptionItemDao;
    }

    public UploadingVideoDao getUploadingVideoDao() {
        return uploadingVideoDao;
    }
}
