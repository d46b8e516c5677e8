/*
 * Binds the views of a discovery row to DiscoveryViewHolder's fields and clears them on unbind.
 * The icon, title, description and row container are required, and a missing one stops binding
 * with an error. The catalog and divider may be absent and then stay null.
 */
package com.galdeza.shockwave.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class DiscoveryAdapter$DiscoveryViewHolder_ViewBinding implements Unbinder {
  private DiscoveryAdapter.DiscoveryViewHolder target;

  public DiscoveryAdapter$DiscoveryViewHolder_ViewBinding(
      DiscoveryAdapter.DiscoveryViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type. The
    // quoted text names the field in that error.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.img, "field 'mIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.item_layout = Utils.findRequiredView(source, R.id.item_layout, "field 'item_layout'");
    target.catalog = Utils.findOptionalViewAsType(source, R.id.catalog, "field 'catalog'", LinearLayout.class);
    // Plain findViewById: null if the layout has no divider.
    target.bottom_divider = source.findViewById(R.id.bottom_divider);
  }

  @Override
  public void unbind() {
    DiscoveryAdapter.DiscoveryViewHolder target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mTitle = null;
    target.desc = null;
    target.item_layout = null;
    target.catalog = null;
    target.bottom_divider = null;
  }
}
