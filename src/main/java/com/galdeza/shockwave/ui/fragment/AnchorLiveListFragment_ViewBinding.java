/*
 * Connects the live list fragment's recyclerView field to the home_list view and clears it again
 * in unbind, after which the base binding does its own part.
 */
package com.galdeza.shockwave.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BaseLoadFragment_ViewBinding;

public class AnchorLiveListFragment_ViewBinding extends BaseLoadFragment_ViewBinding {
  private AnchorLiveListFragment target;

  public AnchorLiveListFragment_ViewBinding(AnchorLiveListFragment target, View source) {
    super(target, source);

    this.target = target;

    // A layout without home_list makes this throw instead of leaving the field null.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.home_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AnchorLiveListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
