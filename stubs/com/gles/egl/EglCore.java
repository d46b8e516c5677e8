// Stand-in for com.gles.egl.EglCore (an EGL display/context holder): no EGL here; it keeps the shared context.
package com.gles.egl;

import android.opengl.EGLContext;

public class EglCore {
    final EGLContext sharedContext;

    public EglCore(EGLContext sharedContext, int flags) { this.sharedContext = sharedContext; }

    public void release() { }
}
