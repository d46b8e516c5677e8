/*
 * Wires an InteractionCheckView.ViewSet to its row view: three display fields plus a click view
 * whose listener calls target.onClick(). The one allowed unbind nulls the fields and detaches that
 * listener through the stored clickView.
 */
package com.galdeza.shockwave.ui.widget.interaction;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class InteractionCheckView$ViewSet_ViewBinding implements Unbinder {
  private InteractionCheckView.ViewSet target;

  private View clickView;

  public InteractionCheckView$ViewSet_ViewBinding(final InteractionCheckView.ViewSet target,
      View source) {
    this.target = target;

    View view;
    target.vName = Utils.findRequiredViewAsType(source, R.id.name, "field 'vName'", TextView.class);
    target.vValue = Utils.findRequiredViewAsType(source, R.id.value, "field 'vValue'", TextView.class);
    target.vIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'vIcon'", SimpleDraweeView.class);
    // One lookup serves both the vClick field and the click handler, so a missing click_view fails
    // here before any cast.
    view = Utils.findRequiredView(source, R.id.click_view, "field 'vClick' and method 'onClick'");
    target.vClick = Utils.castView(view, R.id.click_view, "field 'vClick'", TextView.class);
    // Kept so unbind can remove the listener, which would otherwise still call onClick on a row
    // whose fields were nulled.
    clickView = view;
    // The debouncing listener drops further clicks until the main thread has run again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    InteractionCheckView.ViewSet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vName = null;
    target.vValue = null;
    target.vIcon = null;
    target.vClick = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
