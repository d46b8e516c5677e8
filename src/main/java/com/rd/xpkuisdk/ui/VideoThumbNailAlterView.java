/*
 * Draws a strip of thumbnails for the editor's video. setup must run first, after layout: it fixes
 * the frame size, frame count, per-frame time step and the strip size it returns. buildFrames then
 * asks load for one snapshot per slot. load puts a placeholder in the shared map, grabs the frame
 * on a 4-thread pool and posts a redraw, and onDraw paints each cached bitmap into its slot.
 * Workers and the UI thread both use the map, so every access locks on it.
 */
package com.rd.xpkuisdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.rd.xpk.editor.EnhanceVideoEditor;
import com.rd.xpk.editor.modal.VideoObject;
import com.rd.xpkuisdk.R;
import com.rd.xpkuisdk.model.CachedBitmap;
import com.rd.xpkuisdk.model.FloatItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 视频缩略图
 */
public class VideoThumbNailAlterView extends View {
    private EnhanceVideoEditor editor;
    /**
     * Keyed by snapshot time in ms; a null bitmap marks a load that is pending or failed.
     */
    private HashMap<Integer, CachedBitmap> bitmaps;
    private VideoObject videoObject;
    private Paint paint;
    private int duration;
    private final String tag = VideoThumbNailAlterView.class.getSimpleName();
    /**
     * Time of the half-width tail frame, or -1 when the duration splits evenly and no tail is
     * drawn.
     */
    private int lastFrameTime = -1;
    private int frameHeight;
    private int frameWidth;

    /**
     * Strip width and height filled in by setup; the same array is returned on every call.
     */
    private int[] size = new int[2];
    private int frameDuration;

    private int frameCount;
    private ArrayList<FloatItem> items;

    private final int redrawWhat = 10;
    private boolean suspended = false;
    /**
     * Handler() binds to the constructing thread's looper, so redraw requests from workers become
     * invalidate calls on that thread, skipped while suspended.
     */
    private final Handler redrawHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case redrawWhat:

                    if (!suspended) {

                        invalidate();
                    }
                    break;
                default:
                    break;
            }

        }
    };
    private ExecutorService executor = null;

    public VideoThumbNailAlterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoThumbNailAlterView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        frameWidth = 90;
        frameHeight = 160;

        frameCount = 40;
        frameDuration = 1;
        items = new ArrayList<>();
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.white));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        init(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));
        synchronized (bitmaps) {
            for (Map.Entry<Integer, CachedBitmap> entry : bitmaps.entrySet()) {
                CachedBitmap cache = entry.getValue();
                // Skips placeholders and recycled bitmaps; a null src scales the whole bitmap into
                // its slot.
                if (null != cache && null != cache.bitmap
                        && !cache.bitmap.isRecycled())
                    canvas.drawBitmap(cache.bitmap, null, cache.dst, null);
            }
        }
    }

    public int[] setup(boolean isCutPanelOpen, EnhanceVideoEditor en, int width, final VideoObject videoObject) {
        this.videoObject = videoObject;
        editor = en;
        synchronized (bitmaps) {
            bitmaps.clear();
        }

        // Frame height comes from the trim dimension when the cut panel is open.
        if (isCutPanelOpen)
            frameHeight = getResources().getDimensionPixelSize(R.dimen.preview_rangseekbarplus_trim_height);
        else
            frameHeight = getResources().getDimensionPixelSize(R.dimen.preview_rangseekbarplus_height);


        int dura = editor.getDuration();
        if (dura < 5000)
            frameCount = 2;
        else if (dura < 10000)
            frameCount = 8;
        else if (dura < 60000)
            frameCount = dura / 2000;
        else
            frameCount = 40;

        duration = dura;

        // Portrait 9:16 frame: height 160 gives width 90.
        frameWidth = frameHeight * 9 / 16;
        // Enough frames to cover the view width plus one, e.g. width 1080 with 90 px frames gives
        // 13. Before layout getWidth() is 0 and this gives 1.
        frameCount = getWidth() / frameWidth + 1;

        size[0] = frameCount * frameWidth;
        // Zero if duration is below frameCount; the tail check that follows skips that case.
        frameDuration = duration / frameCount;

        // An uneven split adds a half-width tail. For example, 27000 ms over 13 frames gives a
        // step of 2076 with 12 ms left, so the tail sits at 26780 ms and the strip widens by 45
        // px.
        if (frameDuration > 0 && duration % frameDuration != 0) {

            lastFrameTime = (int) (frameDuration * (frameCount - 0.1));
            size[0] += frameWidth / 2;

        } else {
            lastFrameTime = -1;
        }

        size[1] = frameHeight;
        return size;

    }


    private void init(Context context) {
        bitmaps = new HashMap<>();
    }

    private ExecutorService getExecutor() {
        // Lazily creates a 4-thread pool; the second null check inside the lock keeps two callers
        // from both creating one.
        if (executor == null)
            synchronized (ExecutorService.class) {
                if (executor == null)
                    executor = Executors.newFixedThreadPool(4);
            }
        return executor;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // shutdown lets queued snapshots finish but accepts no new ones; nulling the field means a
        // later load creates a fresh pool.
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }



    private void put(Integer time, Rect src, Rect dst, boolean isFirst,
                     boolean issLast, Bitmap bmp) {
        // Replaces any entry for the same time, which is how a finished load overwrites its
        // placeholder.
        CachedBitmap cache = new CachedBitmap(time, src, dst, isFirst, issLast);
        cache.bitmap = bmp;

        // Map access also comes from worker threads, so it locks on the map.
        synchronized (bitmaps) {
            bitmaps.put(time, cache);
        }
    }

    private CachedBitmap getCache(Integer time) {
        synchronized (bitmaps) {
            return bitmaps.get(time);
        }
    }

    public Bitmap getBitmap(Integer time) {
        CachedBitmap cache = getCache(time);
        return cache != null ? cache.bitmap : null;
    }

    public void buildFrames() {

        // Slots are laid left to right, each starting at the previous one's right edge.
        Rect dst = new Rect(0, 0, frameWidth, frameHeight);
        Rect src = new Rect(0, 0, frameWidth, frameHeight);

        // Sample times are slot midpoints: a step of 2000 gives 1000, 3000 and so on for slots 0,
        // 1 and onward.
        int time = frameDuration / 2;
        load(time, src, new Rect(dst), true, false);

        for (int i = 1; i < frameCount - 1; ++i) {
            dst = new Rect(dst.right, dst.top, dst.right + frameWidth, dst.bottom);
            time += frameDuration;

            load(time, src, dst, false, false);
        }
        // With a tail, one more full frame follows, then a half-width slot ending at size[0] for
        // the snapshot at lastFrameTime.
        if (lastFrameTime > 0) {
            time += frameDuration;
            dst = new Rect(dst.right, dst.top, dst.right + frameWidth, dst.bottom);
            load(time, src, dst, false, false);

            int halfwidth = frameWidth / 2;
            src = new Rect(0, 0, halfwidth, frameHeight);
            dst = new Rect(size[0] - halfwidth, dst.top, size[0], dst.bottom);

            load(lastFrameTime, src, dst, false, true);

        } else {

            // Without a tail, the last slot samples half a step before the end, e.g. 26000 ms with
            // step 2000 gives 25000, for 13 slots in all.
            dst = new Rect(dst.right, dst.top, dst.right + frameWidth, dst.bottom);
            load(duration - frameDuration / 2, src, dst, false, true);
        }
    }


    private void load(final int time, final Rect src, final Rect dst,
                      final boolean first, final boolean last) {
        Bitmap bitmap = getBitmap(time);
        // Already loaded, so only a redraw is requested. An existing placeholder means a load is
        // pending or has failed, so nothing new starts.
        if (bitmap != null) {
            redrawHandler.sendEmptyMessage(redrawWhat);
        } else if (getCache(time) == null) {

            // 先占位,避免重复加载同一时间点
            put(time, src, dst, first, last, bitmap);

            getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // The snapshot bitmap matches the frame size computed in setup.
                    Bitmap btp = Bitmap.createBitmap(frameWidth, frameHeight,
                            Bitmap.Config.ARGB_8888);
                    // On failure the bitmap is recycled and the placeholder stays, so this time is
                    // not retried until setup clears the map.
                    if (editor != null && editor.getSnapshot(time, btp)) {
                        put(time, src, dst, first, last, btp);
                        redrawHandler.sendEmptyMessage(redrawWhat);
                    } else
                        btp.recycle();

                }
            });
        }
    }
}
