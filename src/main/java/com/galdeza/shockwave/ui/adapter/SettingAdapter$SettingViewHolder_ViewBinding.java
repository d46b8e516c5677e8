/*
 * Attaches the views of a settings row holder by id and clears them on unbind. Every field uses an
 * optional lookup, so any field whose id is absent from the inflated layout stays null. This lets
 * layouts that lack some of these ids share one holder type.
 */
package com.galdeza.shockwave.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class SettingAdapter$SettingViewHolder_ViewBinding implements Unbinder {
  private SettingAdapter.SettingViewHolder target;

  public SettingAdapter$SettingViewHolder_ViewBinding(SettingAdapter.SettingViewHolder target, View source) {
    this.target = target;

    target.itemLayout = Utils.findOptionalViewAsType(source, R.id.item_layout, "field 'itemLayout'", RelativeLayout.class);
    target.slipButton = Utils.findOptionalViewAsType(source, R.id.slip_button, "field 'slipButton'", ImageView.class);
    target.cacheSize = Utils.findOptionalViewAsType(source, R.id.cache_size, "field 'cacheSize'", TextView.class);
    target.img = Utils.findOptionalViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.title = Utils.findOptionalViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.desc = Utils.findOptionalViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.catalog = Utils.findOptionalViewAsType(source, R.id.catalog, "field 'catalog'", LinearLayout.class);
    // bottom_divider is a plain View, so it is fetched directly without a type cast. It is
    // likewise null when its id is absent.
    target.bottom_divider = source.findViewById(R.id.bottom_divider);
  }

  @Override
  public void unbind() {
    SettingAdapter.SettingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemLayout = null;
    target.slipButton = null;
    target.cacheSize = null;
    target.img = null;
    target.title = null;
    target.desc = null;
    target.catalog = null;
    target.bottom_divider = null;
  }
}
