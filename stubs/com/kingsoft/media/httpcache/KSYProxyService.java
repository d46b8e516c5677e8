// Stand-in for Kingsoft's HTTP cache proxy com.kingsoft.media.httpcache.KSYProxyService: no local proxy server.
// getProxyUrl hands back the URL itself (or the cached file's URI when allowed); pre-download fetches the URL
// over HTTP into the cache root, reporting progress to the status listeners and failures to the error listeners.
package com.kingsoft.media.httpcache;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.kingsoft.media.httpcache.stats.OnLogEventListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class KSYProxyService {
    private File cacheRoot;
    private final List<OnErrorListener> onErrorListeners = new CopyOnWriteArrayList<>();
    private final List<OnLogEventListener> logListeners = new CopyOnWriteArrayList<>();
    private final Map<String, List<OnCacheStatusListener>> statusListeners = new ConcurrentHashMap<>();
    private final Map<String, Integer> percents = new ConcurrentHashMap<>();
    private final Map<String, Thread> downloads = new ConcurrentHashMap<>();

    public KSYProxyService(Context context) {
        cacheRoot = new File(context.getCacheDir(), "ksy_http_cache");
    }

    public void setCacheRoot(File cacheRoot) { this.cacheRoot = cacheRoot; }

    public File getCacheRoot() { return cacheRoot; }

    /**
     * Ignored in this stub, as are the next two limits, so nothing is ever evicted from the cache
     * root, unlike the library's proxy, which applies these limits to its cache.
     */
    public void setMaxCacheSize(long maxSize) { }

    public void setMaxFilesCount(int maxCount) { }

    public void setMaxSingleFileSize(long maxFileSize) { }

    public void setEnableStatModule(boolean enable) { }

    public void startServer() { cacheRoot.mkdirs(); }

    public void shutDownServer() {
        for (String url : new ArrayList<>(downloads.keySet())) stopPreDownload(url);
    }

    public String getProxyUrl(String url) { return url; }

    public String getProxyUrl(String url, boolean allowCachedFileUri) {
        return allowCachedFileUri && isCached(url) ? Uri.fromFile(getCacheFile(url)).toString() : url;
    }

    public void registerErrorListener(OnErrorListener l) { onErrorListeners.add(l); }

    public void unregisterErrorListener(OnErrorListener l) { onErrorListeners.remove(l); }

    public void registerLogEventListener(OnLogEventListener l) { logListeners.add(l); }

    public void unregisterLogEventListener(OnLogEventListener l) { logListeners.remove(l); }

    public void registerCacheStatusListener(OnCacheStatusListener l, String url) {
        List<OnCacheStatusListener> list = statusListeners.get(url);
        if (list == null) statusListeners.put(url, list = new CopyOnWriteArrayList<>());
        list.add(l);
    }

    public void unregisterCacheStatusListener(OnCacheStatusListener l, String url) {
        List<OnCacheStatusListener> list = statusListeners.get(url);
        if (list != null) list.remove(l);
    }

    public File getCacheFile(String url) { return new File(cacheRoot, Integer.toHexString(url.hashCode()) + ".cache"); }

    public boolean isCached(String url) { return getCacheFile(url).exists() && Integer.valueOf(100).equals(percents.get(url)); }

    public Integer getCachingPercent(String url) { return isCached(url) ? 100 : percents.containsKey(url) ? percents.get(url) : 0; }

    public HashMap<String, Integer> getCachingPercentsList() { return new HashMap<>(percents); }

    public HashMap<String, File> getCachedFileList() {
        HashMap<String, File> map = new HashMap<>();
        for (String url : percents.keySet()) if (isCached(url)) map.put(url, getCacheFile(url));
        return map;
    }

    public Bitmap getCachedFileThumbnail(String url) { return null; }

    public void cleanCache(String url) {
        stopPreDownload(url);
        percents.remove(url);
        getCacheFile(url).delete();
    }

    public void cleanCaches() {
        for (String url : new ArrayList<>(percents.keySet())) cleanCache(url);
    }

    public void stopPreDownload(String url) {
        Thread t = downloads.remove(url);
        if (t != null) t.interrupt();
    }

    public void startPreDownload(final String url) {
        if (isCached(url) || downloads.containsKey(url)) return;
        Thread t = new Thread() {
            public void run() {
                File file = getCacheFile(url);
                try {
                    cacheRoot.mkdirs();
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    long length = c.getContentLength(), done = 0;
                    try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[16384];
                        for (int n; (n = in.read(buf)) > 0 && !isInterrupted(); ) {
                            out.write(buf, 0, n);
                            done += n;
                            status(url, length, length > 0 ? (int) (done * 100 / length) : 0);
                        }
                    }
                    if (!isInterrupted()) status(url, done, 100);
                } catch (Exception e) {
                    file.delete();
                    for (OnErrorListener l : onErrorListeners) l.OnError(-1);
                } finally {
                    downloads.remove(url);
                }
            }
        };
        downloads.put(url, t);
        t.start();
    }

    private void status(String url, long length, int percent) {
        percents.put(url, percent);
        List<OnCacheStatusListener> list = statusListeners.get(url);
        if (list != null) for (OnCacheStatusListener l : list) l.OnCacheStatus(url, length, percent);
    }
}
