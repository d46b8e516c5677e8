/*
 * Connects a ProgramListViewHolder to the title, subtitle, image, row container and section
 * heading views of a program row. Each lookup is required, so a layout missing one of these ids
 * fails at binding with a message naming the field. unbind nulls the fields and throws on a second
 * call.
 */
package com.galdeza.shockwave.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ProgramListAdapter$ProgramListViewHolder_ViewBinding implements Unbinder {
  private ProgramListAdapter.ProgramListViewHolder target;

  public ProgramListAdapter$ProgramListViewHolder_ViewBinding(
      ProgramListAdapter.ProgramListViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", LinearLayout.class);
    target.catalog = Utils.findRequiredViewAsType(source, R.id.catalog, "field 'catalog'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // target is copied to a local so this.target can be cleared first, marking the binding as
    // released.
    ProgramListAdapter.ProgramListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subTitle = null;
    target.image = null;
    target.itemLayout = null;
    target.catalog = null;
  }
}
