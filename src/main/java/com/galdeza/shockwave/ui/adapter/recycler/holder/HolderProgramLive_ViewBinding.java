/*
 * Fills HolderProgramLive's image and two text fields from the item view by id, and clears them
 * again in unbind.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HolderProgramLive_ViewBinding implements Unbinder {
  private HolderProgramLive target;

  public HolderProgramLive_ViewBinding(HolderProgramLive target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. A layout without
    // image, msg_1 or msg_2 therefore fails here rather than later, at bind time.
    target.imageview = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageview'", SimpleDraweeView.class);
    target.msg_1 = Utils.findRequiredViewAsType(source, R.id.msg_1, "field 'msg_1'", TextView.class);
    target.msg_2 = Utils.findRequiredViewAsType(source, R.id.msg_2, "field 'msg_2'", TextView.class);
  }

  @Override
  public void unbind() {
    HolderProgramLive target = this.target;
    // Clearing target first makes unbind one-shot: a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageview = null;
    target.msg_1 = null;
    target.msg_2 = null;
  }
}
