/*
 * Binds RecommentListFragment's RecyclerView with id list into its recyclerView field and clears
 * that field on unbind. A layout lacking the id makes construction throw, and a second unbind
 * throws IllegalStateException.
 */
package com.galdeza.shockwave.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class RecommentListFragment_ViewBinding implements Unbinder {
  private RecommentListFragment target;

  public RecommentListFragment_ViewBinding(RecommentListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RecommentListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
