/*
 * Binds VideoUploadedFragment's views by id through ButterKnife and wires its two buttons to the
 * fragment's click methods. The constructor first lets the base binding set up the inherited
 * fields. It then assigns listView, selectAll, delete, linearDeleteLayout and empty_bg on the
 * target, and each lookup fails if its view is missing. unbind may run once: it clears those
 * fields, detaches both click listeners and then releases the base bindings.
 */
package com.galdeza.shockwave.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BaseLoadFragment_ViewBinding;

public class VideoUploadedFragment_ViewBinding extends BaseLoadFragment_ViewBinding {
  private VideoUploadedFragment target;

  /**
   * Kept so that unbind can remove the click listeners set on these views.
   */
  private View selectAllView;
  private View deleteView;

  public VideoUploadedFragment_ViewBinding(final VideoUploadedFragment target, View source) {
    super(target, source);

    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.select_all, "field 'selectAll' and method 'selectAllClick'");
    target.selectAll = Utils.castView(view, R.id.select_all, "field 'selectAll'", Button.class);
    selectAllView = view;
    // The debouncing listener passes clicks to selectAllClick and drops rapid repeat clicks;
    // delete is wired the same way below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAllClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'deleteClick'");
    target.delete = Utils.castView(view, R.id.delete, "field 'delete'", Button.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteClick();
      }
    });
    target.linearDeleteLayout = Utils.findRequiredViewAsType(source, R.id.linear_delete_layout, "field 'linearDeleteLayout'", LinearLayout.class);
    target.empty_bg = Utils.findRequiredView(source, R.id.empty_bg, "field 'empty_bg'");
  }

  @Override
  public void unbind() {
    VideoUploadedFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.selectAll = null;
    target.delete = null;
    target.linearDeleteLayout = null;
    target.empty_bg = null;

    selectAllView.setOnClickListener(null);
    selectAllView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;

    // Base bindings are released last, after this class's fields.
    super.unbind();
  }
}
