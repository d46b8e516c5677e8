/*
 * Binds the six view fields of an ActiveListAdapter.ActiveListViewHolder from its item view, and
 * clears them again. The constructor looks up each view by id and fails if the view is missing or
 * has another type. unbind() nulls every field and may run only once: a second call finds target
 * null and throws IllegalStateException.
 */
package com.galdeza.shockwave.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ActiveListAdapter$ActiveListViewHolder_ViewBinding implements Unbinder {
  private ActiveListAdapter.ActiveListViewHolder target;

  public ActiveListAdapter$ActiveListViewHolder_ViewBinding(ActiveListAdapter.ActiveListViewHolder target,
      View source) {
    this.target = target;

    // The quoted field description is used only in the exception message when the id cannot be
    // found or cast.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'subTitle'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", LinearLayout.class);
    target.catalog = Utils.findRequiredViewAsType(source, R.id.catalog, "field 'catalog'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The holder is kept in a local before this.target is cleared, so its fields can still be
    // nulled after the binding lets go of it.
    ActiveListAdapter.ActiveListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subTitle = null;
    target.status = null;
    target.image = null;
    target.itemLayout = null;
    target.catalog = null;
  }
}
