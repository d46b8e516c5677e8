/*
 * Connects a HolderTVSeriesItem to its cell. The title view is found once, stored on the holder as
 * a TextView and given a debounced listener that calls the holder's onClick. unbind clears the
 * field and the listener, and it throws on a second call.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class HolderTVSeriesItem_ViewBinding implements Unbinder {
  private HolderTVSeriesItem target;

  private View titleView;

  public HolderTVSeriesItem_ViewBinding(final HolderTVSeriesItem target, View source) {
    this.target = target;

    View view;
    // The same view serves both the field and the click binding, so one lookup covers both.
    view = Utils.findRequiredView(source, R.id.title, "field 'title' and method 'onClick'");
    target.title = Utils.castView(view, R.id.title, "field 'title'", TextView.class);
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    HolderTVSeriesItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;

    titleView.setOnClickListener(null);
    titleView = null;
  }
}
