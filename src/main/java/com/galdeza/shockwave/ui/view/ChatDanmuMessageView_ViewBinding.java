/*
 * Fills the three bound views of ChatDanmuMessageView from its layout and clears them on unbind.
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

public class ChatDanmuMessageView_ViewBinding implements Unbinder {
  private ChatDanmuMessageView target;

  @UiThread
  public ChatDanmuMessageView_ViewBinding(ChatDanmuMessageView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // appears in that error.
    target.chat_item_image = Utils.findRequiredViewAsType(source, R.id.chat_item_image, "field 'chat_item_image'", SimpleDraweeView.class);
    target.chat_item_name = Utils.findRequiredViewAsType(source, R.id.chat_item_name, "field 'chat_item_name'", TextView.class);
    target.chat_item_message = Utils.findRequiredViewAsType(source, R.id.chat_item_message, "field 'chat_item_message'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatDanmuMessageView target = this.target;
    // Unbinding twice throws; nulling the fields drops the item's references to its child views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chat_item_image = null;
    target.chat_item_name = null;
    target.chat_item_message = null;
  }
}
