/*
 * Binds CaptureResolutionControl's flip and close buttons, main layouts, radio group and toast
 * text, and routes the flip, close and start clicks to its handlers. Views given listeners are
 * stored so unbind can detach them; unbind works once and throws on a second call. The radio
 * group's change listener is set by the control itself, not here.
 */
package com.galdeza.shockwave.capture;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class CaptureResolutionControl_ViewBinding implements Unbinder {
  private CaptureResolutionControl target;

  private View flipView;
  private View closeView;
  private View startView;

  public CaptureResolutionControl_ViewBinding(CaptureResolutionControl target, View source) {
    this.target = target;

    View view;
    // Looked up as a plain View first so the same reference is cast for the field and used for the
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_flip, "field 'btn_flip' and method 'onFlipClick'");
    target.btn_flip = Utils.castView(view, R.id.btn_flip, "field 'btn_flip'", RotateableImageButton.class);
    flipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFlipClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btn_close' and method 'onCloseClick'");
    target.btn_close = Utils.castView(view, R.id.btn_close, "field 'btn_close'", RotateableImageButton.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
    target.rotate_main_layout = Utils.findRequiredViewAsType(source, R.id.rotate_main_layout, "field 'rotate_main_layout'", RotateLayout.class);
    target.radio_group = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radio_group'", RadioGroup.class);
    target.main_layout = Utils.findRequiredView(source, R.id.main_layout, "field 'main_layout'");
    target.capture_toast_test = Utils.findRequiredViewAsType(source, R.id.capture_toast_test, "field 'capture_toast_test'", TextView.class);
    // The start button has no field, only a listener, so startView exists just for unbind.
    view = Utils.findRequiredView(source, R.id.start, "method 'onStart'");
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStart();
      }
    });
  }

  @Override
  public void unbind() {
    CaptureResolutionControl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated unbind trips the check above.
    this.target = null;

    target.btn_flip = null;
    target.btn_close = null;
    target.rotate_main_layout = null;
    target.radio_group = null;
    target.main_layout = null;
    target.capture_toast_test = null;

    // Removing the listeners drops the anonymous classes that capture the target.
    flipView.setOnClickListener(null);
    flipView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    startView.setOnClickListener(null);
    startView = null;
  }
}
