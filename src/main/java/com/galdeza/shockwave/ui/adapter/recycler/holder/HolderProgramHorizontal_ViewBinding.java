/*
 * Looks up the holder's nested RecyclerView by id and stores it in recyclerView. unbind clears
 * that field and works only once; a second call throws IllegalStateException.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class HolderProgramHorizontal_ViewBinding implements Unbinder {
  private HolderProgramHorizontal target;

  public HolderProgramHorizontal_ViewBinding(HolderProgramHorizontal target, View source) {
    this.target = target;

    // Throws if item_recycler_view is missing from the layout or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.item_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HolderProgramHorizontal target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
