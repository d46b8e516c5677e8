/*
 * Sets up a translucent SurfaceView that sits above its window and registers itself for surface
 * callbacks; the callbacks do nothing and the end listener is only stored, so no drawing happens
 * here.
 */
package com.galdeza.shockwave.ad.particle;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class ParticleView extends SurfaceView implements SurfaceHolder.Callback {

    private EndListener endListener;

    public ParticleView(Context context) {
        this(context, null);
    }

    public ParticleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParticleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        SurfaceHolder sfh = getHolder();
        // A translucent pixel format together with setZOrderOnTop lets anything drawn on the
        // surface show over the window with its alpha kept.
        sfh.setFormat(PixelFormat.TRANSLUCENT);

        setZOrderOnTop(true);
        getHolder().addCallback(this);
        setFocusable(true);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    public void setEndListener(EndListener endListener) {
        this.endListener = endListener;
    }

    public interface EndListener {
    }
}
