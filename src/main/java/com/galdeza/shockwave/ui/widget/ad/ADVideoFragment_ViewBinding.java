/*
 * Fills ADVideoFragment's time label and video view from the inflated layout and routes taps on
 * the click view to its onClick; unbind releases those references.
 */
package com.galdeza.shockwave.ui.widget.ad;

import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class ADVideoFragment_ViewBinding implements Unbinder {
  private ADVideoFragment target;

  private View clickView;

  public ADVideoFragment_ViewBinding(final ADVideoFragment target, View source) {
    this.target = target;

    View view;
    target.vTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'vTime'", TextView.class);
    target.vVideo = Utils.findRequiredViewAsType(source, R.id.video, "field 'vVideo'", VideoView.class);
    // The click view is kept so unbind can detach its listener. A required view that is missing
    // makes the lookup throw.
    view = Utils.findRequiredView(source, R.id.click, "method 'onClick'");
    clickView = view;
    // The debouncing listener drops taps that are delivered back to back, so one burst does not
    // run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ADVideoFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTime = null;
    target.vVideo = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
