/*
 * Fills HolderBanner's pager, indicator and title fields from the views with matching ids and
 * types, and fails if any is missing. unbind clears all three fields once and throws
 * IllegalStateException on a second call.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class HolderBanner_ViewBinding implements Unbinder {
  private HolderBanner target;

  public HolderBanner_ViewBinding(HolderBanner target, View source) {
    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    HolderBanner target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.indicator = null;
    target.title = null;
  }
}
