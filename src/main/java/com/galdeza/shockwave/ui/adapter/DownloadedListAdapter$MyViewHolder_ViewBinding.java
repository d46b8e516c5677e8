/*
 * Binds the views of a downloaded-program row to MyViewHolder's fields and clears them on unbind.
 * All six lookups are required, so a layout missing any of these ids fails at bind time. unbind
 * nulls every field and may run only once.
 */
package com.galdeza.shockwave.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class DownloadedListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private DownloadedListAdapter.MyViewHolder target;

  public DownloadedListAdapter$MyViewHolder_ViewBinding(DownloadedListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Throws if delete_check is missing or is not a CheckBox. The quoted text names the field in
    // the error.
    target.deleteCheck = Utils.findRequiredViewAsType(source, R.id.delete_check, "field 'deleteCheck'", CheckBox.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.sub_title = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'sub_title'", TextView.class);
    target.itemLayout = Utils.findRequiredView(source, R.id.item_layout, "field 'itemLayout'");
    // findRequiredView checks only that the view exists, because catalog is held as a plain View.
    target.catalog = Utils.findRequiredView(source, R.id.catalog, "field 'catalog'");
  }

  @Override
  public void unbind() {
    DownloadedListAdapter.MyViewHolder target = this.target;
    // A second unbind throws instead of repeating the clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deleteCheck = null;
    target.image = null;
    target.title = null;
    target.sub_title = null;
    target.itemLayout = null;
    target.catalog = null;
  }
}
