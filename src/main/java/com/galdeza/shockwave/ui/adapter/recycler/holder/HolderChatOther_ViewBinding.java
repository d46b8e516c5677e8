/*
 * Binds the message, avatar and name views of a HolderChatOther from its item view, and on unbind
 * nulls its own target and those three holder fields.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.widget.emoj.EmojiconTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class HolderChatOther_ViewBinding implements Unbinder {
  private HolderChatOther target;

  public HolderChatOther_ViewBinding(HolderChatOther target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another class throws while the holder is
    // built, not later in bindChatOther.
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", EmojiconTextView.class);
    target.vIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'vIcon'", SimpleDraweeView.class);
    target.vName = Utils.findRequiredViewAsType(source, R.id.name, "field 'vName'", TextView.class);
  }

  @Override
  public void unbind() {
    HolderChatOther target = this.target;
    // Only the first unbind succeeds; later calls throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.message = null;
    target.vIcon = null;
    target.vName = null;
  }
}
