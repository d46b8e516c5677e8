/*
 * Attaches the RecyclerView with id catItemRecyclerView in the item view to a HolderCatItem's
 * recyclerView field, and nulls that field on unbind so the holder no longer references the view.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class HolderCatItem_ViewBinding implements Unbinder {
  private HolderCatItem target;

  public HolderCatItem_ViewBinding(HolderCatItem target, View source) {
    this.target = target;

    // Throws at construction if the layout lacks catItemRecyclerView or that view is not a
    // RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.catItemRecyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HolderCatItem target = this.target;
    // Only the first unbind succeeds, because target is nulled before the field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
