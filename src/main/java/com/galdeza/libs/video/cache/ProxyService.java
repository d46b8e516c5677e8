/*
 * Wraps the httpcache proxy service so callers can work with data sources instead of cache keys.
 * Most overrides pass straight to the base. The IDataSource overloads read a cache token stored
 * under the data source id with FileCache.readEncrypted, then call the base method with that
 * token. When no token is stored, startPreDownload authorizes through AuthUtil if needed, loads a
 * play URL with DataLoader, saves the returned token, attaches waiting listeners and starts the
 * download. listenerMap holds the shared state: for each data source id it keeps holders that pair
 * a caller's id-based listener with the URL-based adapter registered on the base. Failures in that
 * chain reach the error listeners as the negative ICache codes.
 */
package com.galdeza.libs.video.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.galdeza.libs.util.Config;
import com.galdeza.libs.util.NetUtil;
import com.galdeza.libs.util.auth.AuthUtil;
import com.galdeza.libs.util.data.network.Callback;
import com.galdeza.libs.video.cache.store.FileCache;
import com.galdeza.libs.video.cache.store.ReflectUtil;
import com.galdeza.libs.video.data.network.DataLoader;
import com.galdeza.libs.video.video.base.IDataSource;
import com.kingsoft.media.httpcache.KSYProxyService;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 代理缓存
 */
public class ProxyService extends KSYProxyService {

    // 任务类型: 预下载
    private final int defaultType = 8193;
    /**
     * Keyed by data source id, not by token, so listeners can be registered before any token
     * exists. The copy-on-write lists let unregisterCacheStatusListener remove holders while it is
     * still iterating the same list.
     */
    private HashMap<String, CopyOnWriteArrayList<ListenerHolder>> listenerMap = new HashMap<>();

    public ProxyService(Context context) {
        super(context);
    }

    @Override
    public void setCacheRoot(File cacheRoot) {
        super.setCacheRoot(cacheRoot);
    }

    @Override
    public void setMaxCacheSize(long maxSize) {
        super.setMaxCacheSize(maxSize);
    }

    @Override
    public void setMaxFilesCount(int maxCount) {
        super.setMaxFilesCount(maxCount);
    }

    @Override
    public void setMaxSingleFileSize(long maxFileSize) {
        super.setMaxSingleFileSize(maxFileSize);
    }

    @Override
    public void startServer() {
        super.startServer();
    }

    /**
     * After the base shuts down, every stored holder is dropped, so listeners registered before
     * the shutdown must be registered again to receive progress later.
     */
    @Override
    public void shutDownServer() {
        super.shutDownServer();
        if (listenerMap != null && listenerMap.size() > 0) {
            listenerMap.clear();
        }
    }

    @Override
    public String getProxyUrl(String url) {
        return super.getProxyUrl(url);
    }

    @Override
    public String getProxyUrl(String url, boolean allowCachedFileUri) {
        return super.getProxyUrl(url, allowCachedFileUri);
    }

    @Override
    public void setEnableStatModule(boolean statModuleEnable) {
        super.setEnableStatModule(statModuleEnable);
    }

    public void registerErrorListener(ICache.OnErrorListener listener) {
        super.registerErrorListener(listener);
    }

    public void unregisterErrorListener(ICache.OnErrorListener listener) {
        super.unregisterErrorListener(listener);
    }

    public void registerLogEventListener(ICache.OnLogEventListener listener) {
        super.registerLogEventListener(listener);
    }

    public void unregisterLogEventListener(ICache.OnLogEventListener listener) {
        super.unregisterLogEventListener(listener);
    }

    public void registerCacheStatusListener(ICache.OnCacheStatusListener listener, String videoId) {
        super.registerCacheStatusListener(listener, videoId);
    }

    /**
     * Any exception from the base unregister is dropped, so the caller never sees a failure from
     * this call.
     */
    public void unregisterCacheStatusListener(ICache.OnCacheStatusListener listener, String videoId) {
        try {
            super.unregisterCacheStatusListener(listener, videoId);
        } catch (Exception e) {
        }
    }

    @Override
    public File getCacheRoot() {
        return super.getCacheRoot();
    }

    /**
     * FileCache, where the IDataSource overloads read their tokens, is cleared before the base
     * removes its cached files.
     */
    @Override
    public void cleanCaches() {
        FileCache.clearCache();
        super.cleanCaches();
    }

    @Override
    public void cleanCache(String videoId) {
        super.cleanCache(videoId);
    }

    @Override
    public boolean isCached(String videoId) {
        return super.isCached(videoId);
    }

    @Override
    public HashMap<String, File> getCachedFileList() {
        return super.getCachedFileList();
    }

    @Override
    public HashMap<String, Integer> getCachingPercentsList() {
        return super.getCachingPercentsList();
    }

    @Override
    public void startPreDownload(String videoId) {
        super.startPreDownload(videoId);
    }

    @Override
    public void stopPreDownload(String videoId) {
        super.stopPreDownload(videoId);
    }

    @Override
    public File getCacheFile(String videoId) {
        return super.getCacheFile(videoId);
    }

    @Override
    public Integer getCachingPercent(String videoId) {
        return super.getCachingPercent(videoId);
    }

    @Override
    public Bitmap getCachedFileThumbnail(String videoId) {
        return super.getCachedFileThumbnail(videoId);
    }

    /**
     * 增加缓存状态接口监听
     *
     * @param listener   缓存状态更改接口
     * @param dataSource 数据来源
     */
    public void registerCacheStatusListener(ICache.OnCacheVideoIdStatusListener listener, IDataSource dataSource) {
        // Holders are matched by identity (==), so registering the same listener instance twice
        // for one id reuses the stored holder instead of adding a second entry.
        ListenerHolder holder = new ListenerHolder(listener);
        if (listenerMap != null) {
            CopyOnWriteArrayList<ListenerHolder> list;
            if (listenerMap.containsKey(dataSource.getDataSourceId())) {
                list = listenerMap.get(dataSource.getDataSourceId());
                boolean registered = false;
                for (ListenerHolder stored : list) {
                    if (stored.getVideoListener() == listener) {
                        holder = stored;
                        registered = true;
                        break;
                    }
                }
                if (!registered) {
                    list.add(holder);
                }
            } else {
                list = new CopyOnWriteArrayList<>();
                list.add(holder);
            }
            // Needed only for a new list; for an existing id it puts back the same list.
            listenerMap.put(dataSource.getDataSourceId(), list);
        }
        // If a token is already stored, the adapter is attached now; otherwise fetchSourceUrl
        // attaches it through registerCnCacheStateListener once a token arrives.
        final String cnToken = FileCache.readEncrypted(dataSource.getDataSourceId());
        if (!TextUtils.isEmpty(cnToken)) {
            ICache.OnCacheStatusListener statusListener = createStatusListener(dataSource.getDataSourceId(), holder);
            holder.setStatusListener(statusListener);
            // The token, not the data source id, is the key the base uses for status callbacks.
            registerCacheStatusListener(statusListener, cnToken);
        }
    }

    /**
     * 取消缓存状态接口监听
     *
     * @param listener   缓存状态更改接口
     * @param dataSource 数据来源
     */
    public void unregisterCacheStatusListener(ICache.OnCacheVideoIdStatusListener listener, IDataSource dataSource) {
        // Only holders whose listener is the same instance are removed, and the base adapter is
        // unregistered only when a token is stored.
        if (listenerMap != null && listenerMap.containsKey(dataSource.getDataSourceId())) {
            final CopyOnWriteArrayList<ListenerHolder> list = listenerMap.get(dataSource.getDataSourceId());
            for (ListenerHolder holder : list) {
                if (holder.getVideoListener() == listener) {
                    final String cnToken = FileCache.readEncrypted(dataSource.getDataSourceId());
                    if (!TextUtils.isEmpty(cnToken)) {
                        unregisterCacheStatusListener(holder.getStatusListener(), cnToken);
                    }
                    list.remove(holder);
                }
            }
            // Empty lists are removed so the containsKey checks in registration and in
            // registerCnCacheStateListener treat the id as having no listeners.
            if (listenerMap.get(dataSource.getDataSourceId()).size() <= 0) {
                listenerMap.remove(dataSource.getDataSourceId());
            }
        }
    }

    /**
     * 清除指定源的缓存
     *
     * @param dataSource 数据来源
     */
    public void cleanCache(IDataSource dataSource) {
        // Without a stored token, nothing is deleted on either side. With a token, the stored
        // entry is deleted first, so later overloads for this source see no token.
        final String cnToken = FileCache.readEncrypted(dataSource.getDataSourceId());
        if (!TextUtils.isEmpty(cnToken)) {
            FileCache.deleteFile(dataSource.getDataSourceId());
            cleanCache(cnToken);
        }
    }

    /**
     * 指定源是否已缓存
     *
     * @param dataSource 数据来源
     * @return 是否已缓存
     */
    public boolean isCached(IDataSource dataSource) {
        // Returns false without asking the base when no token is stored.
        final String cnToken = FileCache.readEncrypted(dataSource.getDataSourceId());
        return !TextUtils.isEmpty(cnToken) && isCached(cnToken);
    }

    /**
     * 获取指定源文件的截图,必须先缓存过
     *
     * @param dataSource 数据来源
     * @return 截图, 无缓存标识时为 null
     */
    public Bitmap getCachedFileThumbnail(IDataSource dataSource) {
        final String cnToken = FileCache.readEncrypted(dataSource.getDataSourceId());
        if (!TextUtils.isEmpty(cnToken)) {
            return getCachedFileThumbnail(cnToken);
        }
        return null;
    }

    /**
     * 获取指定源缓存文件
     *
     * @param dataSource 数据来源
     * @return 缓存文件, 无缓存标识时为 null
     */
    public File getCacheFile(IDataSource dataSource) {
        final String cnToken = FileCache.readEncrypted(dataSource.getDataSourceId());
        if (!TextUtils.isEmpty(cnToken)) {
            return getCacheFile(cnToken);
        }
        return null;
    }

    /**
     * 开始预加载指定源
     *
     * @param dataSource 数据来源
     */
    public void startPreDownload(IDataSource dataSource) {
        // This is the only overload that starts network work. A missing token sends the source
        // through authorization and URL loading with the pre-download type. A stored token starts
        // the base download directly.
        final String cnToken = FileCache.readEncrypted(dataSource.getDataSourceId());
        if (TextUtils.isEmpty(cnToken)) {
            authThenFetch(dataSource, defaultType);
        } else {
            startPreDownload(cnToken);
        }
    }

    /**
     * 停止预加载指定源
     *
     * @param dataSource 数据来源
     */
    public void stopPreDownload(IDataSource dataSource) {
        final String cnToken = FileCache.readEncrypted(dataSource.getDataSourceId());
        if (!TextUtils.isEmpty(cnToken)) {
            stopPreDownload(cnToken);
        }
    }

    /**
     * 获取指定源缓存进度
     *
     * @param dataSource 数据来源
     * @return 缓存进度, 无缓存标识时为 0
     */
    public Integer getCachingPercent(IDataSource dataSource) {
        // A missing token reports 0 rather than asking the base.
        final String cnToken = FileCache.readEncrypted(dataSource.getDataSourceId());
        if (TextUtils.isEmpty(cnToken)) {
            return 0;
        } else {
            return getCachingPercent(cnToken);
        }
    }

    //------------------------------------------------ private ------------------------------------------------

    /**
     * 获取指定源播放地址缓存
     *
     * @param dataSource 数据源
     * @param type       任务类型
     */
    private synchronized void fetchSourceUrl(final IDataSource dataSource,
                                             final int type) {
        // A callback state above zero means success, and msg then carries the token. It is saved
        // under the data source id before anything else, so later IDataSource calls find it.
        // Waiting listeners are attached before the download starts. On failure, the network check
        // picks the code: with a network, -10002 (ERROR_CN_GET_URL); without one, -10003.
        final DataLoader dataLoader = new DataLoader();
        dataLoader.loadPlayUrl(dataSource.getDataSourceId(), dataSource.getDataSourceRate(), dataSource.getDataSourceType(), ""
                , false, new Callback() {
                    @Override
                    public void onState(int state, String msg, Object extra) {
                        if (state > 0) {
                            FileCache.saveEncrypted(dataSource.getDataSourceId(), msg);
                            registerCnCacheStateListener(dataSource.getDataSourceId(), msg);
                            startPreDownloadForType(msg, type);
                        } else {
                            if (NetUtil.checkNetwork(Config.getContext())) {
                                notifyErrorListeners(ICache.ERROR_CN_GET_URL);
                            } else {
                                notifyErrorListeners(ICache.ERROR_CN_NET_CONNECT);
                            }
                        }
                    }
                });
    }

    /**
     * 授权后请求播放地址缓存
     *
     * @param dataSource 数据源
     * @param type       任务类型
     */
    private synchronized void authThenFetch(final IDataSource dataSource,
                                            final int type) {

        // URL loading starts only after AuthUtil reports a valid authorization, either already or
        // through a successful auth callback. A failed auth reports ERROR_CN_AUTH when the network
        // is up, and ERROR_CN_NET_CONNECT otherwise.
        if (!AuthUtil.isValid()) {
            AuthUtil.auth(new Callback() {
                @Override
                public void onState(int state, String msg, Object extra) {
                    if (state > 0) {
                        fetchSourceUrl(dataSource, type);
                    } else {
                        if (NetUtil.checkNetwork(Config.getContext())) {
                            notifyErrorListeners(ICache.ERROR_CN_AUTH);
                        } else {
                            notifyErrorListeners(ICache.ERROR_CN_NET_CONNECT);
                        }
                    }
                }
            });
        } else {
            fetchSourceUrl(dataSource, type);
        }
    }


    /**
     * 通知错误监听
     */
    private void notifyErrorListeners(int error) {
        // ReflectUtil reads the value of the field named onErrorListeners from this object. Each
        // listener in that list receives the same code, for example -10003 when the network check
        // fails.
        List<ICache.OnErrorListener> onErrorListeners = (List<ICache.OnErrorListener>) ReflectUtil.getFieldValue(this, "onErrorListeners");
        for (ICache.OnErrorListener listener : onErrorListeners) {
            listener.OnError(error);
        }
    }

    /**
     * 为已登记的监听注册缓存状态回调
     */
    public void registerCnCacheStateListener(final String videoId, final String cnToken) {
        // Called once a token is known. Each holder stored under the id gets a new adapter, which
        // replaces the one it held and is registered on the base under the token. An id with no
        // holders does nothing.
        if (listenerMap != null && listenerMap.containsKey(videoId)) {
            CopyOnWriteArrayList<ListenerHolder> list = listenerMap.get(videoId);
            for (final ListenerHolder holder : list) {
                ICache.OnCacheStatusListener statusListener = createStatusListener(videoId, holder);
                holder.setStatusListener(statusListener);
                registerCacheStatusListener(statusListener, cnToken);
            }
        }
    }

    /**
     * 启动指定类型预下载
     *
     * @param cnToken 缓存标识
     * @param type    任务类型
     */
    private void startPreDownloadForType(final String cnToken, final int type) {
        // Only 8193, the value of defaultType, starts a download; any other type is silently
        // ignored.
        switch (type) {
            case 8193:
                startPreDownload(cnToken);
                break;
        }
    }

    /**
     * Translates the base's URL-keyed callback into the caller's id-keyed one and drops the URL.
     * For example, a base report of (url, 1048576, 40) reaches the caller as (videoId, 1048576,
     * 40).
     */
    private ICache.OnCacheStatusListener createStatusListener(final String videoId, final ListenerHolder holder) {
        return new ICache.OnCacheStatusListener() {
            @Override
            public void OnCacheStatus(String url, long length, int percentsCached) {
                holder.getVideoListener().OnCacheStatus(videoId, length, percentsCached);
            }
        };
    }

    /**
     * Pairs a caller's listener with the exact adapter registered on the base, so unregistering
     * can remove that same adapter.
     */
    private class ListenerHolder {
        private ICache.OnCacheVideoIdStatusListener videoListener;
        /**
         * Stays null until a token is known and an adapter is created for this holder.
         */
        private ICache.OnCacheStatusListener statusListener;

        public ListenerHolder(ICache.OnCacheVideoIdStatusListener videoListener) {
            this.videoListener = videoListener;
        }

        public ICache.OnCacheVideoIdStatusListener getVideoListener() {
            return videoListener;
        }

        public ICache.OnCacheStatusListener getStatusListener() {
            return statusListener;
        }

        public void setStatusListener(ICache.OnCacheStatusListener statusListener) {
            this.statusListener = statusListener;
        }
    }
}
