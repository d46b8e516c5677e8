/*
 * Finds the four views of a VIP list row by id and stores them in the holder: the title and image
 * as TextView and ImageView, the row layout and divider as plain View. Each lookup is required, so
 * a missing id fails in the constructor. unbind clears the fields and the stored holder, and a
 * second call throws IllegalStateException.
 */
package com.galdeza.shockwave.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class LiveVipAdapter$DiscoveryViewHolder_ViewBinding implements Unbinder {
  private LiveVipAdapter.DiscoveryViewHolder target;

  public LiveVipAdapter$DiscoveryViewHolder_ViewBinding(LiveVipAdapter.DiscoveryViewHolder target,
      View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.item_layout = Utils.findRequiredView(source, R.id.item_layout, "field 'item_layout'");
    target.bottom_divider = Utils.findRequiredView(source, R.id.bottom_divider, "field 'bottom_divider'");
  }

  @Override
  public void unbind() {
    LiveVipAdapter.DiscoveryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.img = null;
    target.item_layout = null;
    target.bottom_divider = null;
  }
}
