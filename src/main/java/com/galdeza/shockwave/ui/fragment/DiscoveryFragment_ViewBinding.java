/*
 * Connects DiscoveryFragment's bound fields and search click to views found in the inflated
 * layout, and releases them in unbind. The constructor must run after inflation, and unbind may
 * run only once.
 */
package com.galdeza.shockwave.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.view.RefreshLayout;

public class DiscoveryFragment_ViewBinding implements Unbinder {
  private DiscoveryFragment target;

  private View viewSearch;

  public DiscoveryFragment_ViewBinding(final DiscoveryFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing from the layout or the view has another type.
    target.rvDiscoveryList = Utils.findRequiredViewAsType(source, R.id.home_list, "field 'rvDiscoveryList'", RecyclerView.class);
    target.discoveryLayout = Utils.findRequiredViewAsType(source, R.id.discovery_layout, "field 'discoveryLayout'", RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_main_search, "method 'onSearchClick'");
    viewSearch = view;
    // The debouncing listener drops rapid repeat taps before forwarding to onSearchClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchClick();
      }
    });
  }

  @Override
  public void unbind() {
    DiscoveryFragment target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDiscoveryList = null;
    target.discoveryLayout = null;

    // Removing the listener stops the retained view from calling back into the fragment.
    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
