/*
 * Connects the close view of InteractionWebFragment to its onBack method and undoes that link on
 * unbind.
 */
package com.galdeza.shockwave.ui.fragment.interacion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class InteractionWebFragment_ViewBinding implements Unbinder {
  private InteractionWebFragment target;

  private View closeView;

  @UiThread
  public InteractionWebFragment_ViewBinding(final InteractionWebFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no R.id.close view; the quoted text names the method in that error.
    view = Utils.findRequiredView(source, R.id.close, "method 'onBack'");
    closeView = view;
    // DebouncingOnClickListener drops clicks that follow too closely, so a double tap does not
    // call onBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind is an error; clearing the listener stops the close view from keeping the
    // fragment reachable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
