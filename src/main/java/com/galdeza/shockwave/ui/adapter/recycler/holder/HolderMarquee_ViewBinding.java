/*
 * Binds the flipper and icon views into HolderMarquee and routes taps on view_more to showMore.
 * The tapped view is held in viewMore so unbind can remove its listener. unbind also nulls both
 * fields and throws if the binding was already cleared.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class HolderMarquee_ViewBinding implements Unbinder {
  private HolderMarquee target;

  private View viewMore;

  public HolderMarquee_ViewBinding(final HolderMarquee target, View source) {
    this.target = target;

    View view;
    target.view_marquee = Utils.findRequiredViewAsType(source, R.id.view_marquee, "field 'view_marquee'", ViewFlipper.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.view_more, "method 'showMore'");
    viewMore = view;
    // The debouncing listener drops further taps that arrive while a click is still being handled,
    // so showMore is not triggered twice in rapid succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMore();
      }
    });
  }

  @Override
  public void unbind() {
    HolderMarquee target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_marquee = null;
    target.icon = null;

    viewMore.setOnClickListener(null);
    viewMore = null;
  }
}
