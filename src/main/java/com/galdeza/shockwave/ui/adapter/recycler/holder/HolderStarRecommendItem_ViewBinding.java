/*
 * Connects a HolderStarRecommendItem to its cell by finding the image, title and message views by
 * id, checking their types and storing them on the holder. There are no click bindings, so unbind
 * only nulls those three fields, and it throws if the bindings were already cleared.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HolderStarRecommendItem_ViewBinding implements Unbinder {
  private HolderStarRecommendItem target;

  public HolderStarRecommendItem_ViewBinding(HolderStarRecommendItem target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
  }

  @Override
  public void unbind() {
    HolderStarRecommendItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.message = null;
  }
}
