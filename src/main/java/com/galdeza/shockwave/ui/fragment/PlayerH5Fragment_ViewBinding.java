/*
 * Binds the container and the two click targets of PlayerH5Fragment. Unlike the list bindings it
 * has no base binding, so unbind clears everything itself and calls no super.
 */
package com.galdeza.shockwave.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class PlayerH5Fragment_ViewBinding implements Unbinder {
  private PlayerH5Fragment target;

  private View clickView;
  private View closeView;

  public PlayerH5Fragment_ViewBinding(final PlayerH5Fragment target, View source) {
    this.target = target;

    target.main = Utils.findRequiredViewAsType(source, R.id.views, "field 'main'", RelativeLayout.class);
    View view;
    // The layout view is needed only as a click source, so it gets no field on the target, just a
    // reference here for unbind.
    view = Utils.findRequiredView(source, R.id.layout, "method 'click'");
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    PlayerH5Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main = null;

    // The listeners are detached so these views no longer reach the fragment after unbind.
    clickView.setOnClickListener(null);
    clickView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
