/*
 * Assigns HolderZhuBo's inner RecyclerView from the item view as a required, type-checked lookup
 * and nulls it on unbind; a second unbind throws IllegalStateException.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class HolderZhuBo_ViewBinding implements Unbinder {
  private HolderZhuBo target;

  public HolderZhuBo_ViewBinding(HolderZhuBo target, View source) {
    this.target = target;

    target.zhuBoRecyclerView = Utils.findRequiredViewAsType(source, R.id.zhu_bo_recyclerview, "field 'zhuBoRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HolderZhuBo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zhuBoRecyclerView = null;
  }
}
