/*
 * Finds HolderHostMessage's seven view fields in the row layout and routes clicks on listiteam to
 * onItemClick. unbind clears the fields and the listener.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.widget.emoj.EmojiconTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class HolderHostMessage_ViewBinding implements Unbinder {
  private HolderHostMessage target;

  /**
   * listiteam has no field on the holder, so this reference is kept only so unbind can remove the
   * click listener.
   */
  private View listItemView;

  public HolderHostMessage_ViewBinding(final HolderHostMessage target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing, naming the field in the message.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", SimpleDraweeView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", EmojiconTextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    // participate and list_more are only shown or hidden, so they are bound as plain Views.
    target.participate = Utils.findRequiredView(source, R.id.participate, "field 'participate'");
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.list_more = Utils.findRequiredView(source, R.id.list_more, "field 'list_more'");
    // The message names only onItemClick, because this view exists solely to receive clicks.
    view = Utils.findRequiredView(source, R.id.listiteam, "method 'onItemClick'");
    listItemView = view;
    // Debouncing keeps a quick double tap from posting two open events.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
  }

  @Override
  public void unbind() {
    HolderHostMessage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Calling unbind again throws because the target has been released.
    this.target = null;

    target.icon = null;
    target.name = null;
    target.message = null;
    target.time = null;
    target.participate = null;
    target.description = null;
    target.list_more = null;

    // Removing the listener cuts the link from the row view back to the holder.
    listItemView.setOnClickListener(null);
    listItemView = null;
  }
}
