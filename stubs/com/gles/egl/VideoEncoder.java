// Stand-in for com.gles.egl.VideoEncoder (an offscreen EGL surface read back into a Bitmap): nothing is drawn
// here, so the read-back is a blank width x height bitmap.
package com.gles.egl;

import android.graphics.Bitmap;

import java.io.IOException;

public class VideoEncoder {
    private final int width, height;

    public VideoEncoder(EglCore core, int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void makeCurrent() { }

    public Bitmap getBitmap() throws IOException {
        return Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
    }

    public void release() { }
}
