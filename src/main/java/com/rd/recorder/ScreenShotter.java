/*
 * Takes a single picture of a rendered frame on its own thread with its own Looper. capture waits
 * for any earlier shot, creates an EglCore sharing the caller's context, starts the worker and
 * blocks until its handler exists, then queues a start message that builds an offscreen
 * VideoEncoder surface and a params message that renders into it, reads a Bitmap and hands it to
 * the callback. After the bitmap the worker queues stop, which releases encoder and core, then
 * quit, which ends the loop and clears running so the next capture may go ahead.
 */
package com.rd.recorder;

import android.graphics.Bitmap;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.gles.egl.EglCore;
import com.gles.egl.VideoEncoder;

import java.io.IOException;
import java.lang.ref.WeakReference;

class ScreenShotter implements Runnable {
    private static final int MSG_START = 0;
    private static final int MSG_STOP = 1;
    private static final int MSG_SET_PARAMS = 2;
    private static final int MSG_QUIT = 5;

    private VideoEncoder encoder;
    private EglCore eglCore;
    private String filePath;
    private int rotation;

    private ScreenShotCallback callback;
    /**
     * Guards running, ready and handler across the calling and worker threads; both waits in this
     * class loop on it.
     */
    private Object lock = new Object();
    /**
     * Written by the worker and read outside the lock in startCapture and stopShot.
     */
    private volatile PreviewerHandler handler;

    /**
     * True from when the worker's handler exists until its loop has ended.
     */
    private boolean ready;
    /**
     * True from startCapture until the worker's loop ends; it limits the class to one worker at a
     * time.
     */
    private boolean running;

    public ScreenShotter(ScreenShotCallback callback) {
        this.callback = callback;
    }

    /**
     * The EGL core is created on the caller's thread with the shared context but only released on
     * the worker thread. A capture while an earlier shot's thread still runs waits for its end, as
     * that thread quits after its bitmap and its stop frees the core.
     */
    public void capture(EGLContext context, int width, int height, String filepath, int rotation, RenderParams params) {
        synchronized (lock) {
            while (running) {
                try {
                    lock.wait();
                } catch (InterruptedException ie) {
                }
            }
        }
        // releaseResources nulls the core after every shot, so each capture normally builds a new
        // one here.
        if (eglCore == null) {
            eglCore = new EglCore(context, 0);
        }
        // startCapture returns only once the worker is ready, so sendParams passes its ready check
        // and its message is queued after the start message.
        startCapture(new TexturePreviewConfig(width, height, filepath, rotation));
        sendParams(params);
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Holds the value from the last start message, set on the worker thread.
     */
    public int getRotation() {
        return rotation;
    }

    /**
     * Returns at once with a warning, queuing nothing, if a worker already runs.
     */
    public void startCapture(TexturePreviewConfig config) {
        synchronized (lock) {
            if (running) {
                Log.w("EglShotView", "Previewer thread already running");
                return;
            }
            running = true;
            new Thread(this, "ScreenShot").start();
            // Waits until run() has created the handler on the new thread.
            while (!ready) {
                try {
                    lock.wait();
                } catch (InterruptedException ie) {
                }
            }
        }

        handler.sendMessage(handler.obtainMessage(MSG_START, config));
    }

    /**
     * Stop is queued before quit so resources are released on the worker thread before its loop
     * ends; with no handler it does nothing.
     */
    public void stopShot() {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_STOP));
            handler.sendMessage(handler.obtainMessage(MSG_QUIT));
        }
    }

    /**
     * Dropped silently when no worker is ready; the handler is copied under the lock because the
     * worker nulls it on exit.
     */
    public void sendParams(RenderParams params) {
        PreviewerHandler h;
        synchronized (lock) {
            if (!ready) {
                return;
            }
            h = handler;
        }
        h.sendMessage(h.obtainMessage(MSG_SET_PARAMS, 0, 0, params));
    }

    /**
     * Looper.prepare must come before the handler is built so it binds to this thread; notify
     * wakes the waiting startCapture.
     */
    @Override
    public void run() {
        Looper.prepare();
        synchronized (lock) {
            handler = new PreviewerHandler(this);
            ready = true;
            lock.notify();
        }
        Looper.loop();

        // Handler exit, clean up
        synchronized (lock) {
            // notifyAll wakes any capture waiting for this worker to finish.
            running = false;
            ready = false;
            handler = null;
            lock.notifyAll();
        }
    }

    /**
     * Stores path and rotation for the getters before the encoder surface is made current on this
     * thread.
     */
    private void handleConfig(TexturePreviewConfig config) {
        this.filePath = config.filePath;
        this.rotation = config.rotation;
        startEncoder(config.width, config.height);
    }

    /**
     * Without a renderer no bitmap is read and the callback is not called, but the worker still
     * stops.
     */
    private void handleParams(RenderParams params) {
        if (params.renderer != null) {
            params.renderer.renderWith(params);
            captureBitmap();
        }
        stopShot();
    }

    private void handleStop() {
        releaseResources();
    }

    /**
     * An IOException while reading pixels becomes a null bitmap; the callback runs on this worker
     * thread either way.
     */
    private void captureBitmap() {
        try {
            Bitmap bitmap = encoder.getBitmap();
            if (callback != null) {
                callback.onCaptured(bitmap);
            }
        } catch (IOException e) {
            if (callback != null) {
                callback.onCaptured(null);
            }
        }
    }

    /**
     * makeCurrent binds the encoder's surface on this thread so the following render draws into
     * it.
     */
    private void startEncoder(int surfaceWidth, int surfaceHeight) {
        encoder = new VideoEncoder(eglCore, surfaceWidth, surfaceHeight);
        encoder.makeCurrent();
    }

    /**
     * Releases all bound resources.
     */
    private void releaseResources() {
        // The encoder, built on the core, is released before the core itself.
        if (encoder != null) {
            encoder.release();
            encoder = null;
        }
        if (eglCore != null) {
            eglCore.release();
            eglCore = null;
        }
    }

    /**
     * Holds the shotter weakly; an unknown message code throws, and quit ends the Looper.loop call
     * in run().
     */
    private static class PreviewerHandler extends Handler {
        private WeakReference<ScreenShotter> ref;

        public PreviewerHandler(ScreenShotter previewer) {
            ref = new WeakReference<ScreenShotter>(previewer);
        }

        @Override
        public void handleMessage(Message inputMessage) {
            int what = inputMessage.what;
            Object obj = inputMessage.obj;
            ScreenShotter previewer = ref.get();
            if (previewer == null) {
                Log.w("EglShotView", "PreviewerHandler.handleMessage: Previewer is null");
            } else {
                switch (what) {
                case MSG_START:
                    previewer.handleConfig((TexturePreviewConfig) obj);
                    break;
                case MSG_STOP:
                    previewer.handleStop();
                    break;
                case MSG_SET_PARAMS:
                    previewer.handleParams((RenderParams) obj);
                    break;
                case MSG_QUIT:
                    Looper.myLooper().quit();
                    break;
                default:
                    throw new RuntimeException("Unhandled msg what=" + what);
                }
            }
        }
    }

    public interface ScreenShotCallback {
        void onCaptured(Bitmap bitmap);
    }

    /**
     * Carries one shot's size, output path and rotation from startCapture to the worker.
     */
    private class TexturePreviewConfig {
        int width;
        int height;
        String filePath;
        int rotation;

        public TexturePreviewConfig(int width, int height, String filepath, int rotation) {
            this.width = width;
            this.height = height;
            this.filePath = filepath;
            this.rotation = rotation;
        }

        @Override
        public String toString() {
            return "TexturePreviewConfig [mWidth=" + width + ", mHeight=" + height + ", mfilepath=" + filePath + "]";
        }
    }
}
