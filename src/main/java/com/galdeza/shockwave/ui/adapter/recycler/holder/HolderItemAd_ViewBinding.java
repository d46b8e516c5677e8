/*
 * Binds the ad image and title into HolderItemAd's fields and attaches a debounced click listener
 * on the ad layout that calls the holder's onClick. Only the layout view is kept, because it is
 * the one whose listener unbind must remove. unbind runs once: it clears target, both fields and
 * the listener, and a repeat call throws IllegalStateException.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HolderItemAd_ViewBinding implements Unbinder {
  private HolderItemAd target;

  private View viewAdLayout;

  public HolderItemAd_ViewBinding(final HolderItemAd target, View source) {
    this.target = target;

    View view;
    target.adImage = Utils.findRequiredViewAsType(source, R.id.adImage, "field 'adImage'", SimpleDraweeView.class);
    target.adTitle = Utils.findRequiredViewAsType(source, R.id.adTitle, "field 'adTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.adLayout, "method 'onClick'");
    viewAdLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    HolderItemAd target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adImage = null;
    target.adTitle = null;

    viewAdLayout.setOnClickListener(null);
    viewAdLayout = null;
  }
}
