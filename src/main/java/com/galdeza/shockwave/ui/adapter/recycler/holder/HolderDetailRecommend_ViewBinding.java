/*
 * Connects a HolderDetailRecommend's view fields to the views with matching ids in its item
 * layout, and sends clicks on the view_more row to its viewMoreClick method. unbind undoes both
 * steps and may run only once per binding.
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

public class HolderDetailRecommend_ViewBinding implements Unbinder {
  private HolderDetailRecommend target;

  /**
   * Holds the clicked view so unbind can remove the listener after the target's own view_more
   * field has been cleared.
   */
  private View viewMoreView;

  public HolderDetailRecommend_ViewBinding(final HolderDetailRecommend target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'title'", TextView.class);
    // findRequiredView throws when the layout has no view_more, so a layout missing this id fails
    // when the holder is built.
    view = Utils.findRequiredView(source, R.id.view_more, "field 'view_more' and method 'viewMoreClick'");
    target.view_more = Utils.castView(view, R.id.view_more, "field 'view_more'", RelativeLayout.class);
    viewMoreView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so the activity is not launched
    // twice from a double tap.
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
    HolderDetailRecommend target = this.target;
    // A second unbind throws here, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.title = null;
    target.view_more = null;
    target.view_more_text = null;
    target.next_image = null;

    // Removing the listener releases the anonymous class's reference to the holder.
    viewMoreView.setOnClickListener(null);
    viewMoreView = null;
  }
}
