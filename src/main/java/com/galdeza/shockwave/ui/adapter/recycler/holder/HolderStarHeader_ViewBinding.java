/*
 * Connects a HolderStarHeader to its row view. The photo, name and popularity views are looked up
 * by id, checked for type and stored on the holder, and taps on the support button go to the
 * holder's onClick through a debounced listener. unbind clears those fields and the listener, and
 * it throws if called a second time.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HolderStarHeader_ViewBinding implements Unbinder {
  private HolderStarHeader target;

  /**
   * Held only so unbind can remove the support button's listener.
   */
  private View starSupportView;

  public HolderStarHeader_ViewBinding(final HolderStarHeader target, View source) {
    this.target = target;

    View view;
    target.star_head_iv = Utils.findRequiredViewAsType(source, R.id.star_head_iv, "field 'star_head_iv'", SimpleDraweeView.class);
    target.star_name_tv = Utils.findRequiredViewAsType(source, R.id.star_name_tv, "field 'star_name_tv'", TextView.class);
    target.star_popularity_tv = Utils.findRequiredViewAsType(source, R.id.star_popularity_tv, "field 'star_popularity_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.star_support_tv, "method 'onClick'");
    starSupportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    HolderStarHeader target = this.target;
    // A second unbind fails at once instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.star_head_iv = null;
    target.star_name_tv = null;
    target.star_popularity_tv = null;

    starSupportView.setOnClickListener(null);
    starSupportView = null;
  }
}
