/*
 * Connects a favorite row's views to the fields of FavoriteListAdapter.FavoriteViewHolder by id,
 * and sets those fields back to null on unbind. No click listeners are attached here, since the
 * adapter sets its own in onBindViewHolder.
 */
package com.galdeza.shockwave.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class FavoriteListAdapter$FavoriteViewHolder_ViewBinding implements Unbinder {
  private FavoriteListAdapter.FavoriteViewHolder target;

  public FavoriteListAdapter$FavoriteViewHolder_ViewBinding(FavoriteListAdapter.FavoriteViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with the quoted description when the id is missing from the row or the
    // view is of another class. The item_layout and catalog views must be LinearLayouts.
    target.deleteCheck = Utils.findRequiredViewAsType(source, R.id.delete_check, "field 'deleteCheck'", CheckBox.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.sub_title = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'sub_title'", TextView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", LinearLayout.class);
    target.catalog = Utils.findRequiredViewAsType(source, R.id.catalog, "field 'catalog'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FavoriteListAdapter.FavoriteViewHolder target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deleteCheck = null;
    target.image = null;
    target.title = null;
    target.sub_title = null;
    target.itemLayout = null;
    target.catalog = null;
  }
}
