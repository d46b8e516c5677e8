/*
 * Configures a GLSurfaceView for subclasses and forwards surface destruction to the renderer on
 * the GL thread, because the platform Renderer interface has no such callback.
 */
package com.rd.xpk.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import javax.microedition.khronos.opengles.GL10;

/**
 * GL surface of the editor's playback: subclasses set up their renderer in
 * {@link #initRenderer(boolean, int, int)}, which runs on construction (opaque, 16-bit depth, no stencil).
 */
public abstract class GL2ViewBase extends GLSurfaceView {
    public interface GLRenderer extends GLSurfaceView.Renderer {
        void onSurfaceDestroyed(GL10 gl);
    }

    private GLRenderer glRenderer;

    public GL2ViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs inside the base constructor, before any subclass field initializers, so
        // initRenderer must not rely on subclass fields.
        initRenderer(false, 16, 0);
    }

    protected abstract void initRenderer(boolean translucent, int depth, int stencil);

    /** RGB888, with alpha only when translucent. */
    public void setEGLConfigChooser(boolean translucent, int depth, int stencil) {
        // GLSurfaceView requires the config chooser to be set before setRenderer.
        setEGLConfigChooser(8, 8, 8, translucent ? 8 : 0, depth, stencil);
    }

    public void setRenderer(GLRenderer renderer) {
        // Kept so that surfaceDestroyed can reach the renderer; GLSurfaceView allows setRenderer
        // to be called only once.
        glRenderer = renderer;
        super.setRenderer(renderer);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (glRenderer != null) {
            // Queued before the base class handles the destruction; the renderer receives null in
            // place of a GL10 object.
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    glRenderer.onSurfaceDestroyed(null);
                }
            });
        }
        super.surfaceDestroyed(holder);
    }
}
