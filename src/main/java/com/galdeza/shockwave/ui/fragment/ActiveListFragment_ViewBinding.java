/*
 * Copies the swipe-refresh layout and list views from the inflated source into the fragment's
 * fields, after the base binding has bound its own views. unbind nulls target first, so a second
 * call throws. It then clears both fields and finishes with the base unbind.
 */
package com.galdeza.shockwave.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BaseLoadFragment_ViewBinding;

public class ActiveListFragment_ViewBinding extends BaseLoadFragment_ViewBinding {
  private ActiveListFragment target;

  public ActiveListFragment_ViewBinding(ActiveListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ActiveListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;

    super.unbind();
  }
}
