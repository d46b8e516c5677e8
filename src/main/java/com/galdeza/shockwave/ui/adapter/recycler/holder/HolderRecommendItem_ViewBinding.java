/*
 * Connects HolderRecommendItem's image, two text views and play icon to the inflated view, and
 * sends clicks on the row layout to onItemClick. The row layout lives only in this binder, since
 * the holder has no field for it, so unbind can still detach its listener.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HolderRecommendItem_ViewBinding implements Unbinder {
  private HolderRecommendItem target;

  private View itemLayoutView;

  public HolderRecommendItem_ViewBinding(final HolderRecommendItem target, View source) {
    this.target = target;

    View view;
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.state_play = Utils.findRequiredViewAsType(source, R.id.state_play, "field 'state_play'", ImageView.class);
    // Only the method is bound to this view, so it is looked up without a type cast.
    view = Utils.findRequiredView(source, R.id.item_layout, "method 'onItemClick'");
    itemLayoutView = view;
    // The debouncing listener lets a fast double tap through once, so one tap posts one refresh
    // event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onItemClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    HolderRecommendItem target = this.target;
    // Unbinding twice throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.message = null;
    target.state_play = null;

    itemLayoutView.setOnClickListener(null);
    itemLayoutView = null;
  }
}
