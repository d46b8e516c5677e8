/*
 * Fills a DiscoveryViewHolder's icon, title, count and three plain View fields from a row view. On
 * unbind it sets all six back to null, and a second unbind throws.
 */
package com.galdeza.shockwave.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MyWalletAdapter$DiscoveryViewHolder_ViewBinding implements Unbinder {
  private MyWalletAdapter.DiscoveryViewHolder target;

  public MyWalletAdapter$DiscoveryViewHolder_ViewBinding(MyWalletAdapter.DiscoveryViewHolder target,
      View source) {
    this.target = target;

    target.mIcon = Utils.findRequiredViewAsType(source, R.id.img, "field 'mIcon'", SimpleDraweeView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // The count field is bound to the desc id.
    target.count = Utils.findRequiredViewAsType(source, R.id.desc, "field 'count'", TextView.class);
    // These three views only need to exist, so findRequiredView does no type check.
    target.item_layout = Utils.findRequiredView(source, R.id.item_layout, "field 'item_layout'");
    target.catalog = Utils.findRequiredView(source, R.id.catalog, "field 'catalog'");
    target.bottom_divider = Utils.findRequiredView(source, R.id.bottom_divider, "field 'bottom_divider'");
  }

  @Override
  public void unbind() {
    MyWalletAdapter.DiscoveryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the bindings as released for the check above.
    this.target = null;

    target.mIcon = null;
    target.mTitle = null;
    target.count = null;
    target.item_layout = null;
    target.catalog = null;
    target.bottom_divider = null;
  }
}
