/*
 * Binds the message, avatar and name views of a HolderChatSelf by id when constructed, and on
 * unbind nulls the holder's three fields and its own target.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.widget.emoj.EmojiconTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class HolderChatSelf_ViewBinding implements Unbinder {
  private HolderChatSelf target;

  public HolderChatSelf_ViewBinding(HolderChatSelf target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws here, at holder creation, before
    // bindChatSelf can touch a null field.
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", EmojiconTextView.class);
    target.vIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'vIcon'", SimpleDraweeView.class);
    target.vName = Utils.findRequiredViewAsType(source, R.id.name, "field 'vName'", TextView.class);
  }

  @Override
  public void unbind() {
    HolderChatSelf target = this.target;
    // Nulling target first means a repeated unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.message = null;
    target.vIcon = null;
    target.vName = null;
  }
}
