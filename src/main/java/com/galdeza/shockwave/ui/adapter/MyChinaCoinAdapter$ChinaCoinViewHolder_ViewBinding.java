/*
 * Fills a ChinaCoinViewHolder's name, time and count TextViews from the matching ids in a row
 * view, and sets them back to null on unbind.
 */
package com.galdeza.shockwave.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class MyChinaCoinAdapter$ChinaCoinViewHolder_ViewBinding implements Unbinder {
  private MyChinaCoinAdapter.ChinaCoinViewHolder target;

  public MyChinaCoinAdapter$ChinaCoinViewHolder_ViewBinding(MyChinaCoinAdapter.ChinaCoinViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails if the id is missing from source or the view is not a TextView, and the
    // quoted field name labels that error.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
  }

  @Override
  public void unbind() {
    MyChinaCoinAdapter.ChinaCoinViewHolder target = this.target;
    // A second call to unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.time = null;
    target.count = null;
  }
}
