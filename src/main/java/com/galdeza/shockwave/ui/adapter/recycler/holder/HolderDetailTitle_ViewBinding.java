/*
 * Wires HolderDetailTitle's four view fields to views in its layout and sends view_more clicks to
 * clickMore. unbind clears them.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class HolderDetailTitle_ViewBinding implements Unbinder {
  private HolderDetailTitle target;

  /**
   * The same view as target.view_more, kept here so the listener can still be removed after that
   * field is nulled.
   */
  private View viewMoreView;

  public HolderDetailTitle_ViewBinding(final HolderDetailTitle target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'title'", TextView.class);
    // view_more needs no cast because the holder declares it as a plain View. A missing id throws
    // here.
    view = Utils.findRequiredView(source, R.id.view_more, "field 'view_more' and method 'clickMore'");
    target.view_more = view;
    viewMoreView = view;
    // Debouncing keeps rapid repeat taps from calling clickMore more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMore();
      }
    });
    target.view_more_text = Utils.findRequiredViewAsType(source, R.id.view_more_text, "field 'view_more_text'", TextView.class);
    target.text_comment = Utils.findRequiredViewAsType(source, R.id.text_comment, "field 'text_comment'", TextView.class);
  }

  @Override
  public void unbind() {
    HolderDetailTitle target = this.target;
    // Throws on a second unbind because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.view_more = null;
    target.view_more_text = null;
    target.text_comment = null;

    // Detaching the listener stops the view from holding the holder after unbind.
    viewMoreView.setOnClickListener(null);
    viewMoreView = null;
  }
}
