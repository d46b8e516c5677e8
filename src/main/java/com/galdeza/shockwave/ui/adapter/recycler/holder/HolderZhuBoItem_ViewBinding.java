/*
 * Assigns HolderZhuBoItem's three view fields from the item view, each as a required lookup cast
 * to its declared type, and clears them on unbind. No listeners are set, so unbind only nulls
 * fields.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HolderZhuBoItem_ViewBinding implements Unbinder {
  private HolderZhuBoItem target;

  public HolderZhuBoItem_ViewBinding(HolderZhuBoItem target, View source) {
    this.target = target;

    target.zhuBoImg = Utils.findRequiredViewAsType(source, R.id.zhubo_img, "field 'zhuBoImg'", SimpleDraweeView.class);
    target.zhuBoText = Utils.findRequiredViewAsType(source, R.id.zhubo_text, "field 'zhuBoText'", TextView.class);
    target.zhuBoLayout = Utils.findRequiredViewAsType(source, R.id.zhuboLayout, "field 'zhuBoLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HolderZhuBoItem target = this.target;
    // A second unbind throws because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zhuBoImg = null;
    target.zhuBoText = null;
    target.zhuBoLayout = null;
  }
}
