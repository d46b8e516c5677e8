/*
 * Binds PlayerRelatedFragment's RecyclerView into vViews and sends clicks on the close and layout
 * views to the fragment's close and click methods. Both clicked views are kept so unbind can
 * detach their listeners after clearing vViews.
 */
package com.galdeza.shockwave.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class PlayerRelatedFragment_ViewBinding implements Unbinder {
  private PlayerRelatedFragment target;

  private View viewClose;

  private View viewLayout;

  public PlayerRelatedFragment_ViewBinding(final PlayerRelatedFragment target, View source) {
    this.target = target;

    View view;
    target.vViews = Utils.findRequiredViewAsType(source, R.id.views, "field 'vViews'", RecyclerView.class);
    // The local is reused for each clickable view; the field copy is the one unbind uses later.
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout, "method 'click'");
    viewLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click();
      }
    });
  }

  @Override
  public void unbind() {
    PlayerRelatedFragment target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vViews = null;

    // Removing the listeners drops their captured reference to the fragment.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewLayout.setOnClickListener(null);
    viewLayout = null;
  }
}
