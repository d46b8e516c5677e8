/*
 * Binds the four views of a ChatGiftMessageView by id from source and releases them again,
 * following the ButterKnife Unbinder pattern. Utils.findRequiredViewAsType throws when a required
 * id is absent or the view has the wrong type. unbind may run only once.
 */
package com.galdeza.shockwave.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ChatGiftMessageView_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run; a second unbind then throws IllegalStateException.
   */
  private ChatGiftMessageView target;

  @UiThread
  public ChatGiftMessageView_ViewBinding(ChatGiftMessageView target, View source) {
    this.target = target;

    target.chat_item_image = Utils.findRequiredViewAsType(source, R.id.chat_item_image, "field 'chat_item_image'", SimpleDraweeView.class);
    target.chat_item_name = Utils.findRequiredViewAsType(source, R.id.chat_item_name, "field 'chat_item_name'", TextView.class);
    target.chat_item_message = Utils.findRequiredViewAsType(source, R.id.chat_item_message, "field 'chat_item_message'", TextView.class);
    target.chat_message_icon = Utils.findRequiredViewAsType(source, R.id.chat_message_icon, "field 'chat_message_icon'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatGiftMessageView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated call is detected by the check above.
    this.target = null;

    target.chat_item_image = null;
    target.chat_item_name = null;
    target.chat_item_message = null;
    target.chat_message_icon = null;
  }
}
