// Stand-in for the RD SDK's com.rd.cache.ImageCache (RD cache library, not served by any registry):
// a memory cache of thumbnails.
package com.rd.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

public class ImageCache {
    public static class ImageCacheParams {
        final String uniqueName;
        int memCacheSize = 5 * 1024 * 1024;

        public ImageCacheParams(Context context, String uniqueName) {
            this.uniqueName = uniqueName;
        }

        /** Share of the app's heap the memory cache may use (0.01 to 0.8). */
        public void setMemCacheSizePercent(float percent) {
            memCacheSize = Math.round(Math.max(0.01f, Math.min(0.8f, percent)) * Runtime.getRuntime().maxMemory());
        }
    }

    private final LruCache<String, Bitmap> memory;

    ImageCache(ImageCacheParams params) {
        memory = new LruCache<String, Bitmap>(params.memCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    Bitmap get(String key) {
        return memory.get(key);
    }

    void put(String key, Bitmap bitmap) {
        memory.put(key, bitmap);
    }

    void clear() {
        memory.evictAll();
    }
}
