// Stand-in for the RD SDK's com.rd.cache.GalleryImageFetcher (RD cache library, not served by any registry):
// loads album thumbnails (video frames or scaled-down pictures) off the UI thread into image views.
package com.rd.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GalleryImageFetcher {
    private final int width;
    private final int height;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Object pauseLock = new Object();
    private ImageCache cache;
    private Bitmap loadingImage;
    private boolean paused;
    private boolean exitEarly;

    public GalleryImageFetcher(Context context, int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setLoadingImage(Bitmap bitmap) {
        loadingImage = bitmap;
    }

    public void addImageCache(Context context, ImageCache.ImageCacheParams params) {
        cache = new ImageCache(params);
    }

    /** While paused (e.g. during a fling) no new thumbnail is decoded. */
    public void setPauseWork(boolean pause) {
        synchronized (pauseLock) {
            paused = pause;
            if (!pause) {
                pauseLock.notifyAll();
            }
        }
    }

    public void setExitTasksEarly(boolean exit) {
        exitEarly = exit;
        setPauseWork(false);
    }

    public void flushCache() {
    }

    public void closeCache() {
        if (cache != null) {
            cache.clear();
        }
    }

    /** Shows the thumbnail of the file at path in view; videos show a frame. */
    public void loadImage(final String path, final boolean video, final ImageView view) {
        Bitmap cached = cache == null ? null : cache.get(path);
        view.setTag(path);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        view.setImageBitmap(loadingImage);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (pauseLock) {
                    while (paused && !exitEarly) {
                        try {
                            pauseLock.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
                if (exitEarly) {
                    return;
                }
                final Bitmap bitmap = video ? ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND)
                        : decode(path);
                if (bitmap == null) {
                    return;
                }
                if (cache != null) {
                    cache.put(path, bitmap);
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
