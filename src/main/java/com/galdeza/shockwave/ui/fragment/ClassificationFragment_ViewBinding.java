/*
 * Fills the classification fragment's list, top bar and empty view fields from the layout and
 * clears them in unbind, before the base binding runs its own unbind.
 */
package com.galdeza.shockwave.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BaseLoadFragment_ViewBinding;

public class ClassificationFragment_ViewBinding extends BaseLoadFragment_ViewBinding {
  private ClassificationFragment target;

  public ClassificationFragment_ViewBinding(ClassificationFragment target, View source) {
    super(target, source);

    this.target = target;

    // All three lookups are required, so a layout missing any of these ids throws here instead of
    // leaving a null field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.topView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'topView'", TextView.class);
    target.empty_view = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'empty_view'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ClassificationFragment target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.topView = null;
    target.empty_view = null;

    super.unbind();
  }
}
