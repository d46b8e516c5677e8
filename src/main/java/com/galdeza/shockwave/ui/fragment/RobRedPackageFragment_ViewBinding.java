/*
 * Binds RobRedPackageFragment's main container to the views id and wires the layout and close
 * views to click and close through debounced listeners. unbind clears the field and both
 * listeners, and can run only once.
 */
package com.galdeza.shockwave.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class RobRedPackageFragment_ViewBinding implements Unbinder {
  private RobRedPackageFragment target;

  /**
   * Kept only so unbind can remove the listener; this view has no field on the fragment.
   */
  private View layoutView;

  private View closeView;

  public RobRedPackageFragment_ViewBinding(final RobRedPackageFragment target, View source) {
    this.target = target;

    View view;
    target.main = Utils.findRequiredViewAsType(source, R.id.views, "field 'main'", RelativeLayout.class);
    // Found only to attach its click handler, so the message names just the method.
    view = Utils.findRequiredView(source, R.id.layout, "method 'click'");
    layoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    RobRedPackageFragment target = this.target;
    // Calling unbind a second time throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main = null;

    // Detaching both listeners keeps the views from calling the fragment after unbinding.
    layoutView.setOnClickListener(null);
    layoutView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
