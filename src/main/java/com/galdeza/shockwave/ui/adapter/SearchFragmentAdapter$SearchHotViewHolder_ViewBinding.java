/*
 * Connects a SearchHotViewHolder to the row container, keyword text and rank number views of a
 * hot-search row. Each id is required, so a layout lacking one fails at binding. unbind clears the
 * three fields and throws on a second call.
 */
package com.galdeza.shockwave.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class SearchFragmentAdapter$SearchHotViewHolder_ViewBinding implements Unbinder {
  private SearchFragmentAdapter.SearchHotViewHolder target;

  public SearchFragmentAdapter$SearchHotViewHolder_ViewBinding(
      SearchFragmentAdapter.SearchHotViewHolder target, View source) {
    this.target = target;

    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", RelativeLayout.class);
    target.hotKeyName = Utils.findRequiredViewAsType(source, R.id.hot_key_name, "field 'hotKeyName'", TextView.class);
    target.hotKeyNum = Utils.findRequiredViewAsType(source, R.id.hot_key_num, "field 'hotKeyNum'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchFragmentAdapter.SearchHotViewHolder target = this.target;
    // A null target marks bindings that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemLayout = null;
    target.hotKeyName = null;
    target.hotKeyNum = null;
  }
}
