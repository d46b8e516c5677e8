/*
 * Binds InteractionRuleFragment's web container and routes clicks on R.id.click_view to onClose.
 * The close view is stored so that unbind can detach its listener after clearing vWebLayout.
 */
package com.galdeza.shockwave.ui.fragment.interacion;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class InteractionRuleFragment_ViewBinding implements Unbinder {
  private InteractionRuleFragment target;

  private View closeView;

  public InteractionRuleFragment_ViewBinding(final InteractionRuleFragment target, View source) {
    this.target = target;

    View view;
    target.vWebLayout = Utils.findRequiredViewAsType(source, R.id.web_layout, "field 'vWebLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.click_view, "method 'onClose'");
    closeView = view;
    // Debouncing ignores a second tap that comes too quickly, so onClose does not press back
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
  }

  @Override
  public void unbind() {
    InteractionRuleFragment target = this.target;
    // Calling unbind again throws, since target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vWebLayout = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
