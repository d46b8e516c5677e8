/*
 * Binds HolderEmoji's icon view as an EmojiconTextView and sends its debounced taps to clickItem;
 * unbind detaches the listener and drops the references.
 */
package com.galdeza.shockwave.ui.widget.emoj;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class HolderEmoji_ViewBinding implements Unbinder {
  private HolderEmoji target;

  private View iconView;

  public HolderEmoji_ViewBinding(final HolderEmoji target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.emojicon_icon, "field 'textview' and method 'clickItem'");
    // One view serves as both the field and the click target, so a view of any other type fails
    // the cast with an exception that names the field.
    target.textview = Utils.castView(view, R.id.emojicon_icon, "field 'textview'", EmojiconTextView.class);
    iconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickItem();
      }
    });
  }

  @Override
  public void unbind() {
    HolderEmoji target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textview = null;

    iconView.setOnClickListener(null);
    iconView = null;
  }
}
