/*
 * Connects HolderAlbumItem to its row layout: each holder field is filled with the view of the
 * matching id and type, and the item_layout view gets a debouncing click listener that forwards to
 * onItemClick. unbind reverses this once by clearing the fields and the listener, and a second
 * call throws IllegalStateException.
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

public class HolderAlbumItem_ViewBinding implements Unbinder {
  private HolderAlbumItem target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View viewItemLayout;

  public HolderAlbumItem_ViewBinding(final HolderAlbumItem target, View source) {
    this.target = target;

    View view;
    // Throws, naming the field, if the layout lacks the id or the view has a different type.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.state_play = Utils.findRequiredViewAsType(source, R.id.state_play, "field 'state_play'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_layout, "method 'onItemClick'");
    viewItemLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onItemClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    HolderAlbumItem target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.message = null;
    target.state_play = null;

    // Detaching the listener drops the view's reference to the holder.
    viewItemLayout.setOnClickListener(null);
    viewItemLayout = null;
  }
}
