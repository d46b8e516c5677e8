/*
 * Looks up the six widgets of a history row by resource id and stores them in the holder's fields,
 * then clears them again on unbind. Every lookup is the required kind, so a row layout missing one
 * of these ids fails in the constructor rather than later at bind time. unbind works only once: it
 * drops the stored holder before clearing the fields, so a second call throws
 * IllegalStateException.
 */
package com.galdeza.shockwave.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HistoryListAdapter$HistoryViewHolder_ViewBinding implements Unbinder {
  private HistoryListAdapter.HistoryViewHolder target;

  public HistoryListAdapter$HistoryViewHolder_ViewBinding(HistoryListAdapter.HistoryViewHolder target, View source) {
    this.target = target;

    target.deleteCheck = Utils.findRequiredViewAsType(source, R.id.delete_check, "field 'deleteCheck'", CheckBox.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.sub_title = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'sub_title'", TextView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", LinearLayout.class);
    target.catalog = Utils.findRequiredViewAsType(source, R.id.catalog, "field 'catalog'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HistoryListAdapter.HistoryViewHolder target = this.target;
    // A null target means unbind has already run on this binding.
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
