/*
 * Binds DownloadCachedFragment's six view fields and its two click handlers to views found in the
 * inflated layout, and clears them all in unbind. The select-all and delete views are both fields
 * and click targets. Each is looked up once, cast to Button and kept, so unbind can remove its
 * listener later.
 */
package com.galdeza.shockwave.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class DownloadCachedFragment_ViewBinding implements Unbinder {
  private DownloadCachedFragment target;

  private View viewSelectAll;

  private View viewDelete;

  public DownloadCachedFragment_ViewBinding(final DownloadCachedFragment target, View source) {
    this.target = target;

    View view;
    target.downloadList = Utils.findRequiredViewAsType(source, R.id.download_list, "field 'downloadList'", RecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
    // The required lookup throws if select_all is missing, and castView then throws if the view is
    // not a Button.
    view = Utils.findRequiredView(source, R.id.select_all, "field 'selectAll' and method 'selectAllClick'");
    target.selectAll = Utils.castView(view, R.id.select_all, "field 'selectAll'", Button.class);
    viewSelectAll = view;
    // The debouncing listener drops rapid repeat taps before calling selectAllClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectAllClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'deleteClick'");
    target.delete = Utils.castView(view, R.id.delete, "field 'delete'", Button.class);
    viewDelete = view;
    // The same debouncing applies to the delete button before deleteClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteClick();
      }
    });
    target.linearDeleteLayout = Utils.findRequiredViewAsType(source, R.id.linear_delete_layout, "field 'linearDeleteLayout'", LinearLayout.class);
    target.downloadSystemInfo = Utils.findRequiredViewAsType(source, R.id.download_system_info, "field 'downloadSystemInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    DownloadCachedFragment target = this.target;
    // Calling unbind twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.downloadList = null;
    target.empty = null;
    target.selectAll = null;
    target.delete = null;
    target.linearDeleteLayout = null;
    target.downloadSystemInfo = null;

    // Listeners are removed so the retained views no longer call back into the fragment after
    // unbinding.
    viewSelectAll.setOnClickListener(null);
    viewSelectAll = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
