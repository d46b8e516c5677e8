/*
 * Binds ListVipFragment's listView to R.id.list after the base bindings. unbind clears that field
 * once, throws if it is called again, and then lets the base class unbind.
 */
package com.galdeza.shockwave.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BaseLoadFragment_ViewBinding;

public class ListVipFragment_ViewBinding extends BaseLoadFragment_ViewBinding {
  private ListVipFragment target;

  public ListVipFragment_ViewBinding(ListVipFragment target, View source) {
    super(target, source);

    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ListVipFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    super.unbind();
  }
}
