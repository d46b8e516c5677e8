/*
 * Wraps an Android SurfaceTexture and its Surface for native code, which sets up its context
 * through native_setup with a weak reference to this object. Native code calls back through
 * postEventFromNative to get the Surface, wait for a frame or release everything. onFrameAvailable
 * sets a flag that awaitFrame consumes; awaitFrame then latches the image into the texture and
 * passes the texture transform matrix to native code.
 */
package com.rd.xpk.editor;

import android.graphics.SurfaceTexture;
import android.os.Build;
import android.view.Surface;

import com.rd.xpk.editor.utils.Logger;

import java.lang.ref.WeakReference;

public final class ExSurfaceTexture implements SurfaceTexture.OnFrameAvailableListener {
    public static final String TAG = "ExSurfaceTexture";

    static final native void native_init();

    /**
     * Native handle; finalize and release call into native code only while it is non-zero.
     */
    private long m_lNativeContext;

    /**
     * Guards frameAvailable and is the monitor that onFrameAvailable notifies and awaitFrame waits
     * on.
     */
    private final Object frameLock = new Object();

    private Surface surface;
    private SurfaceTexture surfaceTexture;
    private boolean frameAvailable;
    private float[] transformMatrix;

    public ExSurfaceTexture(int texName) {
        initNative();
        transformMatrix = new float[16];
        // Holds ones until the first awaitFrame overwrites it with the real matrix.
        for (int i = 0; i < transformMatrix.length; i++) {
            transformMatrix[i] = 1.0f;
        }

        surfaceTexture = new SurfaceTexture(texName);
        // setDefaultBufferSize needs API 15 or later.
        if (Build.VERSION.SDK_INT >= 15) {
            surfaceTexture.setDefaultBufferSize(640, 360);
        }
        surfaceTexture.setOnFrameAvailableListener(this);

        surface = new Surface(surfaceTexture);
    }

    private Surface surface() {
        return surface;
    }

    /**
     * Waits up to timeoutMillis for a frame and consumes the flag. A timeout of 0 or less does not
     * wait, so it succeeds only if a frame was already flagged. It returns false on timeout or
     * interrupt. updateTexImage must run on the thread that holds the texture's GL context.
     */
    private boolean awaitFrame(int timeoutMillis) {
        synchronized (frameLock) {
            while (true) {
                if (frameAvailable) {
                    frameAvailable = false;
                    break;
                }
                try {
                    if (timeoutMillis > 0) {
                        frameLock.wait(timeoutMillis);
                    }
                } catch (InterruptedException e) {
                    Logger.d("HWCodec", "updateTexImage called," + e.toString());
                    return false;
                }
                // no frame arrived within the timeout
                if (!frameAvailable) {
                    return false;
                }
            }
        }
        // Runs outside the lock, so a new frame can set the flag without blocking.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(transformMatrix);
        native_setTransformMatrix(transformMatrix);

        return true;
    }

    private final native void native_finalize();

    private native void native_release();

    private native void native_setTransformMatrix(float[] matrix);

    private final native void native_setup(Object weakobject);

    /**
     * Codes: 1 waits for a frame with arg1 as the timeout and returns Boolean true or null, 2
     * returns the Surface, 3 releases. Returns null once the object has been collected.
     */
    private static Object postEventFromNative(Object weakobj, int what,
                                              int arg1, int arg2, Object obj) {
        Object result = null;
        @SuppressWarnings("unchecked")
        ExSurfaceTexture xst = ((WeakReference<ExSurfaceTexture>) weakobj).get();
        if (xst == null) {
            return result;
        }

        switch (what) {
            case 1:
                result = xst.awaitFrame(arg1) ? true : null;
                break;
            case 2:
                result = xst.surface();
                break;
            case 3:
                xst.release();
            default:
                break;
        }

        return result;
    }

    private void initNative() {
        native_setup(new WeakReference<ExSurfaceTexture>(this));
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            if (m_lNativeContext != 0) {
                native_finalize();
            }
        } finally {
            super.finalize();
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (frameLock) {
            // A frame that awaitFrame never consumed is being replaced, so the possible drop is
            // logged.
            if (frameAvailable) {
                Logger.w(TAG, " frame could be dropped");
            }
            frameAvailable = true;
            frameLock.notifyAll();
        }
    }

    /**
     * Releases the Surface before the SurfaceTexture, detaches from GL on API 16 and later, then
     * releases the native side; nulled fields make a repeated call skip the Java steps.
     */
    public void release() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            if (Build.VERSION.SDK_INT >= 16) {
                surfaceTexture.detachFromGLContext();
            }
            surfaceTexture.setOnFrameAvailableListener(null);
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (m_lNativeContext != 0) {
            native_release();
        }
        transformMatrix = null;
    }
}
