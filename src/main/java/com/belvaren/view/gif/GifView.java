/*
 * An ImageView that plays GIF bytes through android.graphics.Movie, scaled centerCrop-style.
 * setGifImage decodes the data and resets the clock; onDraw then picks the frame from elapsed time
 * and invalidates itself to keep animating. When Movie cannot decode the data, the first frame is
 * shown as a plain bitmap and ImageView draws it.
 */
package com.belvaren.view.gif;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.widget.ImageView;

import com.belvaren.galdeza.ads.AdFileHelper;

import java.io.InputStream;

/**
 * 播放 gif 的 ImageView (按 centerCrop 铺满)；无法按动画解码时显示第一帧
 */
public class GifView extends ImageView {
    private Movie movie;
    private long startTime;

    public GifView(Context context) {
        super(context);
        // Drawing goes through a software layer so the Movie frames are rendered by the software
        // canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setGifImage(InputStream in) {
        byte[] data = AdFileHelper.readBytes(in);
        if (data == null) {
            return;
        }
        movie = Movie.decodeByteArray(data, 0, data.length);
        // A movie with no size counts as undecodable, so the view falls back to a still bitmap and
        // onDraw takes the plain ImageView path.
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            movie = null;
            setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
        }
        // A zero start time makes the next onDraw restart the animation from its first frame.
        startTime = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (startTime == 0) {
            startTime = now;
        }
        // A GIF that reports no duration loops over 1000 ms.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((now - startTime) % duration));
        // The larger scale fills the view and crops the overflow; a 100x100 GIF in a 200x100 view
        // scales by 2 to 200x200 and shifts up 50 px.
        float scale = Math.max((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        canvas.save();
        canvas.translate((getWidth() - movie.width() * scale) / 2, (getHeight() - movie.height() * scale) / 2);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // Requesting another draw each frame keeps the animation running for as long as the view
        // is drawn.
        invalidate();
    }
}
