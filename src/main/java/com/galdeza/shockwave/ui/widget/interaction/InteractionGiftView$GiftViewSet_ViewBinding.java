/*
 * Wires a GiftViewSet to the views of one inflated gift row. The constructor looks up the name,
 * value, icon and button-text views by id and stores them in the target's fields. It also makes
 * the click_view container forward taps to target.onClick(). unbind() reverses both steps and may
 * be called only once.
 */
package com.galdeza.shockwave.ui.widget.interaction;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class InteractionGiftView$GiftViewSet_ViewBinding implements Unbinder {
  private InteractionGiftView.GiftViewSet target;

  private View clickView;

  public InteractionGiftView$GiftViewSet_ViewBinding(final InteractionGiftView.GiftViewSet target,
      View source) {
    this.target = target;

    View view;
    target.vName = Utils.findRequiredViewAsType(source, R.id.name, "field 'vName'", TextView.class);
    target.vValue = Utils.findRequiredViewAsType(source, R.id.value, "field 'vValue'", TextView.class);
    target.vIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'vIcon'", SimpleDraweeView.class);
    target.vClick = Utils.findRequiredViewAsType(source, R.id.click_view_text, "field 'vClick'", TextView.class);
    // The tap target is the click_view container, not the vClick text inside it. The reference is
    // kept only so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.click_view, "method 'onClick'");
    clickView = view;
    // ButterKnife's debouncing listener drops rapid repeat taps, so one burst of taps posts a
    // single gift event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    InteractionGiftView.GiftViewSet target = this.target;
    // target is nulled right after this check, so a second unbind throws instead of clearing
    // twice.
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
