/*
 * Binds a related-program row: its title text goes into the holder's mTitle, and clicks on the
 * row's click view go to the holder's onClick. That view is kept so unbind can remove its
 * listener.
 */
package com.galdeza.shockwave.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class PlayerRelatedFragment$DiscoveryViewHolder_ViewBinding implements Unbinder {
  private PlayerRelatedFragment.DiscoveryViewHolder target;

  /**
   * Kept because the holder has no field for this view, yet its listener must be removed in
   * unbind.
   */
  private View viewClick;

  public PlayerRelatedFragment$DiscoveryViewHolder_ViewBinding(final PlayerRelatedFragment.DiscoveryViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // Required: a layout without this id makes construction throw instead of leaving the row
    // unclickable.
    view = Utils.findRequiredView(source, R.id.click, "method 'onClick'");
    viewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    PlayerRelatedFragment.DiscoveryViewHolder target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;

    viewClick.setOnClickListener(null);
    viewClick = null;
  }
}
