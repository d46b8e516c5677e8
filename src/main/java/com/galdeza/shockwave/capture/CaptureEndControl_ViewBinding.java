/*
 * Binds CaptureEndControl's error text, time text and rotated layout, and routes the close
 * button's click to onExit. unbind reverses this once and throws if called again.
 */
package com.galdeza.shockwave.capture;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class CaptureEndControl_ViewBinding implements Unbinder {
  private CaptureEndControl target;

  private View closeView;

  public CaptureEndControl_ViewBinding(CaptureEndControl target, View source) {
    this.target = target;

    View view;
    target.end_error = Utils.findRequiredViewAsType(source, R.id.end_error, "field 'end_error'", TextView.class);
    target.end_time = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'end_time'", TextView.class);
    target.rotate_layout = Utils.findRequiredViewAsType(source, R.id.rotate_layout, "field 'rotate_layout'", RotateLayout.class);
    // The close button has no field, only a listener, so the view is kept in closeView solely to
    // detach it in unbind.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onExit'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExit();
      }
    });
  }

  @Override
  public void unbind() {
    CaptureEndControl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated unbind trips the check above.
    this.target = null;

    target.end_error = null;
    target.end_time = null;
    target.rotate_layout = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
