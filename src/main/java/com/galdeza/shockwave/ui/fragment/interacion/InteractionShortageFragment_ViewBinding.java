/*
 * Routes the OK and cancel views of InteractionShortageFragment to onConsent, which tells them
 * apart by id. The layout has no bound fields, so only these two views are held.
 */
package com.galdeza.shockwave.ui.fragment.interacion;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class InteractionShortageFragment_ViewBinding implements Unbinder {
  private InteractionShortageFragment target;

  private View okView;

  private View cancelView;

  public InteractionShortageFragment_ViewBinding(final InteractionShortageFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.click_view_ok, "method 'onConsent'");
    okView = view;
    // Both listeners call the same method, and the id of the clicked view passed in selects the
    // action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConsent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_view_cancel, "method 'onConsent'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConsent(v);
      }
    });
  }

  @Override
  public void unbind() {
    InteractionShortageFragment target = this.target;
    // A second unbind throws, because the first call set target to null before detaching both
    // listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    okView.setOnClickListener(null);
    okView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
