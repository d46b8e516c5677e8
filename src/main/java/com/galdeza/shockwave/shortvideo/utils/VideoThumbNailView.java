/*
 * prepareThumbnails sizes the strip and allots one slot per started second of the video, so it
 * must run before loading. startLoadThumbnails then fills the slots on a background thread. onDraw
 * paints each loaded frame side by side and leaves gaps for slots that are not loaded yet.
 */
package com.galdeza.shockwave.shortvideo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.rd.vecore.VirtualVideo;

/** Strip of frames of a video, one per second, under the range bar. */
public class VideoThumbNailView extends View {

    private VirtualVideo video;
    private Bitmap[] frames = new Bitmap[0];
    private int itemWidth, itemHeight;

    public VideoThumbNailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sizes the strip for the video and returns its width and height; square frames, or 16:9
     * frames when square is false.
     */
    public int[] prepareThumbnails(boolean square, VirtualVideo video) {
        this.video = video;
        // The frame height is 60 dp in pixels; at density 2 that is 120 px, and a 16:9 frame is
        // then 120*16/9 = 213 px wide.
        itemHeight = (int) (60 * getResources().getDisplayMetrics().density);
        itemWidth = square ? itemHeight : itemHeight * 16 / 9;
        // A 12.3 s video gets 13 slots, and a zero duration still gets one.
        frames = new Bitmap[Math.max(1, (int) Math.ceil(video.getDuration()))];
        return new int[]{itemWidth * frames.length, itemHeight};
    }

    public void startLoadThumbnails() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < frames.length; i++) {
                    Bitmap frame = Bitmap.createBitmap(itemWidth, itemHeight, Bitmap.Config.ARGB_8888);
                    // Each slot takes the frame at i seconds. A failed snapshot leaves its slot
                    // null, so onDraw skips it. postInvalidate is used because this runs off the
                    // UI thread.
                    if (video.getSnapshot(i, frame)) {
                        frames[i] = frame;
                        postInvalidate();
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < frames.length; i++) {
            if (frames[i] != null) canvas.drawBitmap(frames[i], i * itemWidth, 0, null);
        }
    }
}
