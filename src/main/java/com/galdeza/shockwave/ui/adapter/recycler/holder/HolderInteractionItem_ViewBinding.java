/*
 * Looks up the button, image and name views by id and assigns them straight into
 * HolderInteractionItem's protected fields, which requires sharing its package.
 * findRequiredViewAsType throws a descriptive exception when a view is absent or of another type.
 * unbind nulls the three fields once; because target is cleared first, a repeat call throws
 * IllegalStateException.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HolderInteractionItem_ViewBinding implements Unbinder {
  private HolderInteractionItem target;

  public HolderInteractionItem_ViewBinding(HolderInteractionItem target, View source) {
    this.target = target;

    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", TextView.class);
    target.imageview = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageview'", SimpleDraweeView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    HolderInteractionItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button = null;
    target.imageview = null;
    target.name = null;
  }
}
