/*
 * Attaches the five views of a search-result row holder by looking each one up by id in the row
 * view and casting it to the expected widget type, then clears them all on unbind. Every lookup is
 * required, so a row layout missing any of these ids fails while the holder is being built instead
 * of leaving a null field behind.
 */
package com.galdeza.shockwave.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class SearchResultPagerListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private SearchResultPagerListAdapter.MyViewHolder target;

  public SearchResultPagerListAdapter$MyViewHolder_ViewBinding(SearchResultPagerListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
    target.item_layout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'item_layout'", LinearLayout.class);
    target.catalog = Utils.findRequiredViewAsType(source, R.id.catalog, "field 'catalog'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchResultPagerListAdapter.MyViewHolder target = this.target;
    // The first call clears target, so a second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.subTitle = null;
    target.item_layout = null;
    target.catalog = null;
  }
}
