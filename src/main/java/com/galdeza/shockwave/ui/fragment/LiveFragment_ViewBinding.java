/*
 * Binds LiveFragment's indicator, pager, refresh layout and upload button, and routes clicks on
 * the upload and search buttons to its onClick through listeners that filter rapid repeat clicks.
 * unbind reverses all of this: it nulls the fields, detaches both listeners and refuses a second
 * call.
 */
package com.galdeza.shockwave.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.view.RefreshLayout;

public class LiveFragment_ViewBinding implements Unbinder {
  private LiveFragment target;

  private View liveBtnView;
  private View searchView;

  public LiveFragment_ViewBinding(final LiveFragment target, View source) {
    this.target = target;

    target.indicator = Utils.findRequiredViewAsType(source, R.id.live_indicator, "field 'indicator'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.live_viewpager, "field 'viewPager'", ViewPager.class);
    target.liveLayout = Utils.findRequiredViewAsType(source, R.id.live_layout, "field 'liveLayout'", RefreshLayout.class);
    View view;
    // The upload view is both a field and a click target, so it is looked up once as a View, kept
    // for unbind, then cast for the field.
    view = Utils.findRequiredView(source, R.id.iv_main_upload_video, "field 'liveBtn' and method 'onClick'");
    target.liveBtn = Utils.castView(view, R.id.iv_main_upload_video, "field 'liveBtn'", ImageView.class);
    liveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_main_search, "method 'onClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LiveFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target.viewPager = null;
    target.liveLayout = null;
    target.liveBtn = null;

    liveBtnView.setOnClickListener(null);
    liveBtnView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
