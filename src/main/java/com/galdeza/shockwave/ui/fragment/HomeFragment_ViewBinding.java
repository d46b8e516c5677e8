/*
 * Connects HomeFragment to its layout. The constructor assigns the tab layout, pager and toolbar
 * fields and sends debounced clicks on the channel setting button to onChannelSeting. unbind
 * clears those fields and the listener before the base class unbinds its own views.
 */
package com.galdeza.shockwave.ui.fragment;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BaseLoadFragment_ViewBinding;
import com.galdeza.shockwave.ui.view.HomeViewPager;

public class HomeFragment_ViewBinding extends BaseLoadFragment_ViewBinding {
  private HomeFragment target;

  private View channelSetingBtn;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup is required, so a layout missing one of these ids fails here instead of leaving
    // a null field.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", HomeViewPager.class);
    target.home_toolbar = Utils.findRequiredViewAsType(source, R.id.home_toolbar, "field 'home_toolbar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.channel_seting, "method 'onChannelSeting'");
    // The button is kept in a field only so that unbind can remove its listener.
    channelSetingBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChannelSeting();
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.home_toolbar = null;

    channelSetingBtn.setOnClickListener(null);
    channelSetingBtn = null;

    super.unbind();
  }
}
