/*
 * Binds the views of a config list row to the fields of ConfigViewHolder, and clears those fields
 * again on unbind. ButterKnife.bind in the holder's constructor finds this class by its name and
 * calls the constructor with the inflated row. Each lookup here tolerates a missing id and leaves
 * that field null. That is what lets one holder class serve both the header layout and the item
 * layout. unbind may run only once.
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
import com.facebook.drawee.view.SimpleDraweeView;

public class ConfigAdapter$ConfigViewHolder_ViewBinding implements Unbinder {
  private ConfigAdapter.ConfigViewHolder target;

  public ConfigAdapter$ConfigViewHolder_ViewBinding(ConfigAdapter.ConfigViewHolder target,
      View source) {
    this.target = target;

    // findOptionalViewAsType returns null rather than throwing when the id is not in this layout.
    // The quoted text names the field only for error messages.
    target.itemLayout = Utils.findOptionalViewAsType(source, R.id.item_layout, "field 'itemLayout'", RelativeLayout.class);
    target.headImg = Utils.findOptionalViewAsType(source, R.id.head_img, "field 'headImg'", SimpleDraweeView.class);
    target.tvNickname = Utils.findOptionalViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.point = Utils.findOptionalViewAsType(source, R.id.point, "field 'point'", TextView.class);
    target.img = Utils.findOptionalViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.title = Utils.findOptionalViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.desc = Utils.findOptionalViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.catalog = Utils.findOptionalViewAsType(source, R.id.catalog, "field 'catalog'", LinearLayout.class);
    // Plain findViewById also yields null when the id is absent, so these two fields follow the
    // same optional rule as the lookups above.
    target.bottom_divider = source.findViewById(R.id.bottom_divider);
    target.redPoint = source.findViewById(R.id.redPoint);
  }

  @Override
  public void unbind() {
    ConfigAdapter.ConfigViewHolder target = this.target;
    // A second unbind fails fast here instead of silently nulling fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first marks this binding as spent, so any later unbind hits the guard
    // above.
    this.target = null;

    target.itemLayout = null;
    target.headImg = null;
    target.tvNickname = null;
    target.point = null;
    target.img = null;
    target.title = null;
    target.desc = null;
    target.catalog = null;
    target.bottom_divider = null;
    target.redPoint = null;
  }
}
