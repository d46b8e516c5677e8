/*
 * Sets HolderEpg's time, title and checkbox fields from the row layout. There are no click
 * handlers, so unbind only nulls the fields.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class HolderEpg_ViewBinding implements Unbinder {
  private HolderEpg target;

  public HolderEpg_ViewBinding(HolderEpg target, View source) {
    this.target = target;

    // time and title are required, so a layout without them throws here.
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.msg, "field 'title'", TextView.class);
    // The checkbox is optional. A layout without it leaves the field null instead of throwing.
    target.checkbox = Utils.findOptionalViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    HolderEpg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws once target is null.
    this.target = null;

    target.time = null;
    target.title = null;
    target.checkbox = null;
  }
}
