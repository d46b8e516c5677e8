/*
 * Binds the title TextView of a HolderDetailCommentEnd from its item view by id and nulls that
 * field on unbind; a missing or mistyped view throws at construction.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class HolderDetailCommentEnd_ViewBinding implements Unbinder {
  private HolderDetailCommentEnd target;

  public HolderDetailCommentEnd_ViewBinding(HolderDetailCommentEnd target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    HolderDetailCommentEnd target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field means only the first unbind succeeds; repeats throw
    // IllegalStateException.
    this.target = null;

    target.title = null;
  }
}
