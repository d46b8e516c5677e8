/*
 * Connects the camera_preview view in source to the activity's mGLSurfaceView field and clears
 * that field again on unbind, passing to the base binding in both directions.
 */
package com.galdeza.shockwave.ui;

import android.opengl.GLSurfaceView;
import android.view.View;

import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BaseActivity_ViewBinding;

public class KSYLiveActivity_ViewBinding extends BaseActivity_ViewBinding {
    private KSYLiveActivity target;

    public KSYLiveActivity_ViewBinding(KSYLiveActivity target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the id is missing or the view is not a GLSurfaceView.
        target.mGLSurfaceView = Utils.findRequiredViewAsType(source, R.id.camera_preview, "field 'mGLSurfaceView'", GLSurfaceView.class);
    }

    @Override
    public void unbind() {
        KSYLiveActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes any second unbind fail at the check above.
        this.target = null;

        target.mGLSurfaceView = null;

        super.unbind();
    }
}
