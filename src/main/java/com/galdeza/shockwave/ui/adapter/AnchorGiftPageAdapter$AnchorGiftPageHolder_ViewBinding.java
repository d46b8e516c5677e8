/*
 * Binds an AnchorGiftPageAdapter.AnchorGiftPageHolder's views and routes taps on clickView to the
 * holder's onClick. Taps go through a DebouncingOnClickListener. The raw clickView is kept in
 * clickViewSource so unbind() can detach that listener after nulling the fields. Like other
 * bindings, unbind works once and throws on a second call.
 */
package com.galdeza.shockwave.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class AnchorGiftPageAdapter$AnchorGiftPageHolder_ViewBinding implements Unbinder {
  private AnchorGiftPageAdapter.AnchorGiftPageHolder target;

  private View clickViewSource;

  public AnchorGiftPageAdapter$AnchorGiftPageHolder_ViewBinding(final AnchorGiftPageAdapter.AnchorGiftPageHolder target,
      View source) {
    this.target = target;

    View view;
    target.giftImage = Utils.findRequiredViewAsType(source, R.id.giftImage, "field 'giftImage'", SimpleDraweeView.class);
    target.giftName = Utils.findRequiredViewAsType(source, R.id.giftName, "field 'giftName'", TextView.class);
    target.giftCoin = Utils.findRequiredViewAsType(source, R.id.giftCoin, "field 'giftCoin'", TextView.class);
    // anchor_divider_left is bound as a plain View, so no type cast is checked for it.
    target.anchor_divider_left = Utils.findRequiredView(source, R.id.anchor_divider_left, "field 'anchor_divider_left'");
    // The lookup and the cast are done in two steps so that the uncast view stays available for
    // attaching the listener and for removing it in unbind().
    view = Utils.findRequiredView(source, R.id.clickView, "field 'clickView' and method 'onClick'");
    target.clickView = Utils.castView(view, R.id.clickView, "field 'clickView'", ImageView.class);
    clickViewSource = view;
    // ButterKnife's debouncing listener drops repeated clicks that arrive in quick succession, so
    // one tap does not run the selection logic twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AnchorGiftPageAdapter.AnchorGiftPageHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.giftImage = null;
    target.giftName = null;
    target.giftCoin = null;
    target.anchor_divider_left = null;
    target.clickView = null;

    // Removing the listener stops the view from holding a reference to the unbound holder.
    clickViewSource.setOnClickListener(null);
    clickViewSource = null;
  }
}
