/*
 * Binds the list RecyclerView into NearVideoListFragment on top of the base load-fragment
 * bindings, and clears it again on unbind. The constructor calls super first, so the base views
 * are bound before this field. unbind nulls this field before handing over to the base binding.
 */
package com.galdeza.shockwave.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BaseLoadFragment_ViewBinding;

public class NearVideoListFragment_ViewBinding extends BaseLoadFragment_ViewBinding {
  private NearVideoListFragment target;

  public NearVideoListFragment_ViewBinding(NearVideoListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NearVideoListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
