/*
 * Finds HolderDetailTVSeries's five view fields in its item layout and routes clicks on
 * title_layout to toSeriesClick. unbind clears the fields and the listener.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class HolderDetailTVSeries_ViewBinding implements Unbinder {
  private HolderDetailTVSeries target;

  /**
   * title_layout has no field on the holder, so this reference is the only one unbind can use to
   * detach the listener.
   */
  private View titleLayoutView;

  public HolderDetailTVSeries_ViewBinding(final HolderDetailTVSeries target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'title'", TextView.class);
    // view_more is bound as a plain View with no type check, matching the holder's View field.
    target.view_more = Utils.findRequiredView(source, R.id.view_more, "field 'view_more'");
    target.view_more_text = Utils.findRequiredViewAsType(source, R.id.view_more_text, "field 'view_more_text'", TextView.class);
    target.next_image = Utils.findRequiredViewAsType(source, R.id.next_image, "field 'next_image'", ImageView.class);
    // The lookup names only the method, because the clickable view is not stored on the holder.
    view = Utils.findRequiredView(source, R.id.title_layout, "method 'toSeriesClick'");
    titleLayoutView = view;
    // Debouncing drops quick repeat taps so ProgramSeriesActivity is started once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSeriesClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HolderDetailTVSeries target = this.target;
    // Calling unbind after the bindings are cleared throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.title = null;
    target.view_more = null;
    target.view_more_text = null;
    target.next_image = null;

    // Removing the listener drops the link from the still-attached view back to the holder.
    titleLayoutView.setOnClickListener(null);
    titleLayoutView = null;
  }
}
