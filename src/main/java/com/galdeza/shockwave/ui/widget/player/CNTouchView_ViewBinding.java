/*
 * Looks up the touch overlay's four views by id in the source view and stores them in
 * CNTouchView's fields. unbind clears the same fields and refuses to run a second time.
 */
package com.galdeza.shockwave.ui.widget.player;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class CNTouchView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as already cleared.
   */
  private CNTouchView target;

  public CNTouchView_ViewBinding(CNTouchView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source or the view has a different type.
    target.touch_progress = Utils.findRequiredViewAsType(source, R.id.touch_progress, "field 'touch_progress'", TextView.class);
    target.operation_bg = Utils.findRequiredViewAsType(source, R.id.operation_bg, "field 'operation_bg'", SimpleDraweeView.class);
    target.operation_percent = Utils.findRequiredViewAsType(source, R.id.operation_percent, "field 'operation_percent'", ImageView.class);
    target.operation_volume_brightness = Utils.findRequiredViewAsType(source, R.id.operation_volume_brightness, "field 'operation_volume_brightness'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CNTouchView target = this.target;
    // Calling unbind twice throws instead of clearing the fields silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.touch_progress = null;
    target.operation_bg = null;
    target.operation_percent = null;
    target.operation_volume_brightness = null;
  }
}
