/*
 * Binds the page's grid RecyclerView into the fragment. There is no base binding to chain to, so
 * unbind only nulls target and this field. A second unbind throws because target is already null.
 */
package com.galdeza.shockwave.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class AnchorGiftPageFragment_ViewBinding implements Unbinder {
  private AnchorGiftPageFragment target;

  public AnchorGiftPageFragment_ViewBinding(AnchorGiftPageFragment target, View source) {
    this.target = target;

    target.giftPageRecyclerView = Utils.findRequiredViewAsType(source, R.id.giftPageRecyclerView, "field 'giftPageRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AnchorGiftPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.giftPageRecyclerView = null;
  }
}
