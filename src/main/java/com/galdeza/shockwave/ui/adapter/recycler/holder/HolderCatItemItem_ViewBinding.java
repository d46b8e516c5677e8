/*
 * Binds a HolderCatItemItem's title field to the TextView with id title in its item view, and
 * clears that field on unbind so the holder stops holding the view.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class HolderCatItemItem_ViewBinding implements Unbinder {
  private HolderCatItemItem target;

  public HolderCatItemItem_ViewBinding(HolderCatItemItem target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if R.id.title is missing or is not a TextView, so a mismatched
    // layout fails when the holder is built rather than on bind.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    HolderCatItemItem target = this.target;
    // Clearing target first makes unbind work once only; any repeat call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
