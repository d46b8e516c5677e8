/*
 * Binds HolderProgramEnd's title field to the row's title TextView, throwing if it is missing or
 * not a TextView. unbind clears it once and throws on a second call.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class HolderProgramEnd_ViewBinding implements Unbinder {
  private HolderProgramEnd target;

  public HolderProgramEnd_ViewBinding(HolderProgramEnd target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    HolderProgramEnd target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
