/*
 * Finds the message, avatar, name and card views of a HolderChatSendRedPackage by id, and nulls
 * them on unbind. The card is looked up as a plain View because the holder only uses its layout
 * params and click listener.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HolderChatSendRedPackage_ViewBinding implements Unbinder {
  private HolderChatSendRedPackage target;

  public HolderChatSendRedPackage_ViewBinding(HolderChatSendRedPackage target, View source) {
    this.target = target;

    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.vIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'vIcon'", SimpleDraweeView.class);
    target.vName = Utils.findRequiredViewAsType(source, R.id.name, "field 'vName'", TextView.class);
    // findRequiredView does no cast, so any view type under redpackage_layout is accepted; it
    // still throws if the id is absent.
    target.layout = Utils.findRequiredView(source, R.id.redpackage_layout, "field 'layout'");
  }

  @Override
  public void unbind() {
    HolderChatSendRedPackage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before its fields, so a second unbind throws IllegalStateException.
    this.target = null;

    target.message = null;
    target.vIcon = null;
    target.vName = null;
    target.layout = null;
  }
}
