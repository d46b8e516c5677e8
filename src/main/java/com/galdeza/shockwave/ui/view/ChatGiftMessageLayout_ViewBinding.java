/*
 * Finds the two gift rows of ChatGiftMessageLayout by id and clears them on unbind.
 */
package com.galdeza.shockwave.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class ChatGiftMessageLayout_ViewBinding implements Unbinder {
  private ChatGiftMessageLayout target;

  @UiThread
  public ChatGiftMessageLayout_ViewBinding(ChatGiftMessageLayout target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a ChatGiftAnimationView.
    target.gift_top = Utils.findRequiredViewAsType(source, R.id.gift_top, "field 'gift_top'", ChatGiftAnimationView.class);
    target.gift_bottom = Utils.findRequiredViewAsType(source, R.id.gift_bottom, "field 'gift_bottom'", ChatGiftAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatGiftMessageLayout target = this.target;
    // A second unbind throws; afterwards gift_top and gift_bottom stay null until bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gift_top = null;
    target.gift_bottom = null;
  }
}
