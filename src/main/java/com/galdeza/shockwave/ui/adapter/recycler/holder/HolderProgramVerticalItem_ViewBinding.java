/*
 * Connects HolderProgramVerticalItem's image field to the inflated view and clears that reference
 * again on unbind.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HolderProgramVerticalItem_ViewBinding implements Unbinder {
  private HolderProgramVerticalItem target;

  public HolderProgramVerticalItem_ViewBinding(HolderProgramVerticalItem target, View source) {
    this.target = target;

    // Throws if the id is missing or is not a SimpleDraweeView; the quoted text names the field in
    // that error.
    target.imageview = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageview'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    HolderProgramVerticalItem target = this.target;
    // A second unbind fails fast instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageview = null;
  }
}
