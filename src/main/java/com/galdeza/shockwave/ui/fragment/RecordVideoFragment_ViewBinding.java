/*
 * Binds RecordVideoFragment's capture views on top of BaseLoadFragment's bindings. The super
 * constructor binds the base fields first, then four views are stored into the fragment. Touches
 * on the capture layout are forwarded to onTouch. unbind clears this class's fields and the touch
 * listener, then calls super.unbind last.
 */
package com.galdeza.shockwave.ui.fragment;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.capture.CaptureControl;
import com.galdeza.shockwave.ui.base.BaseLoadFragment_ViewBinding;

public class RecordVideoFragment_ViewBinding extends BaseLoadFragment_ViewBinding {
  private RecordVideoFragment target;

  private View captureLayoutView;

  /**
   * Lint is suppressed because the touch listener consumes events without calling performClick.
   */
  @SuppressLint("ClickableViewAccessibility")
  public RecordVideoFragment_ViewBinding(final RecordVideoFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mControl = Utils.findRequiredViewAsType(source, R.id.control, "field 'mControl'", CaptureControl.class);
    // mSurfaceLayout is typed as a plain View, so no cast is needed.
    target.mSurfaceLayout = Utils.findRequiredView(source, R.id.surface_layout, "field 'mSurfaceLayout'");
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.surface_capture, "field 'mSurfaceView'", SurfaceView.class);
    view = Utils.findRequiredView(source, R.id.capture_layout, "field 'mCaptureLayout' and method 'onTouch'");
    target.mCaptureLayout = Utils.castView(view, R.id.capture_layout, "field 'mCaptureLayout'", RelativeLayout.class);
    captureLayoutView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // The fragment's return value decides whether the touch is consumed; its onTouch always
        // returns true.
        return target.onTouch(v, event);
      }
    });
  }

  @Override
  public void unbind() {
    RecordVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mControl = null;
    target.mSurfaceLayout = null;
    target.mSurfaceView = null;
    target.mCaptureLayout = null;

    // Removing the touch listener drops the anonymous class that captured the fragment.
    captureLayoutView.setOnTouchListener(null);
    captureLayoutView = null;

    // Base bindings are released only after this class's own fields, mirroring the constructor's
    // order.
    super.unbind();
  }
}
