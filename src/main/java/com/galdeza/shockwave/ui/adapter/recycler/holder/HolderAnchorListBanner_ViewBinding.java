/*
 * Fills HolderAnchorListBanner's pager and indicator fields from the views with matching ids, and
 * fails if either view is missing or has a different type. unbind clears both fields once and
 * throws IllegalStateException if it is called again.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class HolderAnchorListBanner_ViewBinding implements Unbinder {
  private HolderAnchorListBanner target;

  public HolderAnchorListBanner_ViewBinding(HolderAnchorListBanner target, View source) {
    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.indicatorLayout = Utils.findRequiredViewAsType(source, R.id.indicatorLayout, "field 'indicatorLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HolderAnchorListBanner target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.indicatorLayout = null;
  }
}
