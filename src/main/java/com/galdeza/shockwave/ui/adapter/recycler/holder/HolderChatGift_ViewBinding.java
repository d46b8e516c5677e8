/*
 * Looks up the four views of a HolderChatGift by id when constructed: message text, avatar, gift
 * icon and name. It nulls them again on unbind. bindGift writes to all four, so each must be
 * found.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.widget.emoj.EmojiconTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class HolderChatGift_ViewBinding implements Unbinder {
  private HolderChatGift target;

  public HolderChatGift_ViewBinding(HolderChatGift target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another class, so a
    // layout without any of these four fails at holder creation.
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", EmojiconTextView.class);
    target.vIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'vIcon'", SimpleDraweeView.class);
    target.mMessageIcon = Utils.findRequiredViewAsType(source, R.id.message_icon, "field 'mMessageIcon'", SimpleDraweeView.class);
    target.vName = Utils.findRequiredViewAsType(source, R.id.name, "field 'vName'", TextView.class);
  }

  @Override
  public void unbind() {
    HolderChatGift target = this.target;
    // target is cleared before the fields, so a second unbind fails fast instead of nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.message = null;
    target.vIcon = null;
    target.mMessageIcon = null;
    target.vName = null;
  }
}
