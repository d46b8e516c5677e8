/*
 * Binds the TabLayout and ViewPager of UserUsageRecordFragment from its layout and clears them
 * again in unbind, which throws if it is called a second time.
 */
package com.galdeza.shockwave.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class UserUsageRecordFragment_ViewBinding implements Unbinder {
  private UserUsageRecordFragment target;

  public UserUsageRecordFragment_ViewBinding(UserUsageRecordFragment target, View source) {
    this.target = target;

    // Both views are required; the lookup fails if either id is missing from the layout or has the
    // wrong type.
    target.mTabPageIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mTabPageIndicator'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    UserUsageRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind reaches the exception above.
    this.target = null;

    target.mTabPageIndicator = null;
    target.mViewPager = null;
  }
}
