/*
 * Wires HolderTitle's annotated fields to views found in the item view and routes clicks on
 * view_more to showMore through a debouncing listener. unbind reverses this once, clearing the
 * fields and the listener.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class HolderTitle_ViewBinding implements Unbinder {
  private HolderTitle target;

  private View clickedView;

  public HolderTitle_ViewBinding(final HolderTitle target, View source) {
    this.target = target;

    View view;
    // Each lookup is required, so the layout must contain every listed id.
    target.view_title = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'view_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_more, "field 'view_more' and method 'showMore'");
    target.view_more = Utils.castView(view, R.id.view_more, "field 'view_more'", RelativeLayout.class);
    // Kept so unbind can detach the click listener from the same view.
    clickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMore(p0);
      }
    });
    target.view_more_text = Utils.findRequiredView(source, R.id.view_more_text, "field 'view_more_text'");
    target.title_null = Utils.findRequiredView(source, R.id.title_null, "field 'title_null'");
    target.title_layout = Utils.findRequiredView(source, R.id.title_layout, "field 'title_layout'");
  }

  @Override
  public void unbind() {
    HolderTitle target = this.target;
    // Clearing target on the first call makes a second unbind throw instead of acting on stale
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_title = null;
    target.view_more = null;
    target.view_more_text = null;
    target.title_null = null;
    target.title_layout = null;

    clickedView.setOnClickListener(null);
    clickedView = null;
  }
}
