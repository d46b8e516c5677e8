/*
 * Looks up the RecyclerView with the list id into the fragment's listView field and delegates all
 * other fields to the base binding. unbind clears the field and then the base binding, and calling
 * it twice throws IllegalStateException.
 */
package com.galdeza.shockwave.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BaseLoadFragment_ViewBinding;

public class UsageRecordFragment_ViewBinding extends BaseLoadFragment_ViewBinding {
  private UsageRecordFragment target;

  public UsageRecordFragment_ViewBinding(UsageRecordFragment target, View source) {
    super(target, source);

    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UsageRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    super.unbind();
  }
}
