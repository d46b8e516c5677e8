/*
 * Binds HolderInteraction's single RecyclerView field from the row layout. The holder's
 * constructor uses recyclerView right after super, so this binding must already have run by then.
 * unbind clears the field once and throws if called again.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class HolderInteraction_ViewBinding implements Unbinder {
  private HolderInteraction target;

  public HolderInteraction_ViewBinding(HolderInteraction target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HolderInteraction target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
