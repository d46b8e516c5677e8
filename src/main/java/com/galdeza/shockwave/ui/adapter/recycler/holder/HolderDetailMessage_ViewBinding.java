/*
 * Binds the message and title text views of a HolderDetailMessage and routes clicks on the message
 * layout to toIntroduction, passing the clicked view. unbind nulls both fields, removes the
 * listener and may be called only once.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class HolderDetailMessage_ViewBinding implements Unbinder {
  private HolderDetailMessage target;

  private View viewMessageLayout;

  public HolderDetailMessage_ViewBinding(final HolderDetailMessage target, View source) {
    this.target = target;

    View view;
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'title'", TextView.class);
    // The layout view is not a holder field; it is kept in viewMessageLayout only so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.message_layout, "method 'toIntroduction'");
    viewMessageLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed unchanged, so toIntroduction takes its context from the
        // layout view.
        target.toIntroduction(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HolderDetailMessage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.message = null;
    target.title = null;

    // Clearing the listener drops the anonymous class's reference to the holder.
    viewMessageLayout.setOnClickListener(null);
    viewMessageLayout = null;
  }
}
