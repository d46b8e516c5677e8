/*
 * Assigns six row views to HolderMyShortVideoList's package-private fields: image, title,
 * description, creation time, the clickable item layout and the checkbox. Each lookup is required
 * and throws if the view is missing or of another type. itemLayout is bound as a plain View
 * because only its click listener is used. unbind nulls all six once, and a second call throws
 * IllegalStateException.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HolderMyShortVideoList_ViewBinding implements Unbinder {
  private HolderMyShortVideoList target;

  public HolderMyShortVideoList_ViewBinding(HolderMyShortVideoList target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.createTime, "field 'createTime'", TextView.class);
    target.itemLayout = Utils.findRequiredView(source, R.id.item_layout, "field 'itemLayout'");
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    HolderMyShortVideoList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.desc = null;
    target.createTime = null;
    target.itemLayout = null;
    target.checkbox = null;
  }
}
