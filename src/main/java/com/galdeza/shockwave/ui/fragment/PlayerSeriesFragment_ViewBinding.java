/*
 * Binds PlayerSeriesFragment's GridView into vViews and forwards clicks on the close and layout
 * views to the fragment's close and click methods. Both views are kept so unbind can remove their
 * listeners after clearing vViews.
 */
package com.galdeza.shockwave.ui.fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class PlayerSeriesFragment_ViewBinding implements Unbinder {
  private PlayerSeriesFragment target;

  private View viewClose;

  private View viewLayout;

  public PlayerSeriesFragment_ViewBinding(final PlayerSeriesFragment target, View source) {
    this.target = target;

    View view;
    target.vViews = Utils.findRequiredViewAsType(source, R.id.views, "field 'vViews'", GridView.class);
    // The description names the method, so a layout without this id fails with a message pointing
    // at close.
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout, "method 'click'");
    viewLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click();
      }
    });
  }

  @Override
  public void unbind() {
    PlayerSeriesFragment target = this.target;
    // Throws if unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vViews = null;

    // Clearing the listeners stops the views referencing the fragment through the anonymous
    // classes.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewLayout.setOnClickListener(null);
    viewLayout = null;
  }
}
