/*
 * Finds the required emoji grid RecyclerView for EmojiconsFragment and clears that reference on
 * unbind.
 */
package com.galdeza.shockwave.ui.widget.emoj;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class EmojiconsFragment_ViewBinding implements Unbinder {
  private EmojiconsFragment target;

  public EmojiconsFragment_ViewBinding(EmojiconsFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.Emoji_GridView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EmojiconsFragment target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
