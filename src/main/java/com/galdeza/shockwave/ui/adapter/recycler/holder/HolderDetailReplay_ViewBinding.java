/*
 * Sets a HolderDetailReplay's five view fields from its item layout and routes view_more clicks to
 * viewMoreClick. unbind nulls those fields and removes the click listener.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class HolderDetailReplay_ViewBinding implements Unbinder {
  private HolderDetailReplay target;

  /**
   * Kept apart from target.view_more because unbind nulls that field before it detaches the
   * listener.
   */
  private View viewMoreView;

  public HolderDetailReplay_ViewBinding(final HolderDetailReplay target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'title'", TextView.class);
    // A single lookup serves both the view_more field and the click handler. The message names
    // both, so a missing id says what needed it.
    view = Utils.findRequiredView(source, R.id.view_more, "field 'view_more' and method 'viewMoreClick'");
    target.view_more = Utils.castView(view, R.id.view_more, "field 'view_more'", RelativeLayout.class);
    viewMoreView = view;
    // The debouncing listener ignores quick repeat taps, so RecommentListActivity is started once
    // per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewMoreClick(p0);
      }
    });
    target.view_more_text = Utils.findRequiredViewAsType(source, R.id.view_more_text, "field 'view_more_text'", TextView.class);
    target.next_image = Utils.findRequiredViewAsType(source, R.id.next_image, "field 'next_image'", ImageView.class);
  }

  @Override
  public void unbind() {
    HolderDetailReplay target = this.target;
    // A repeated unbind fails fast instead of clearing an already cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.title = null;
    target.view_more = null;
    target.view_more_text = null;
    target.next_image = null;

    // Detaching the listener means a click on a view that is still attached no longer reaches the
    // released holder.
    viewMoreView.setOnClickListener(null);
    viewMoreView = null;
  }
}
