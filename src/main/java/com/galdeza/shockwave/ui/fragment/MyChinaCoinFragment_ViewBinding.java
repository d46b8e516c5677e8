/*
 * Binds MyChinaCoinFragment's header and list views on top of the inherited BaseLoadFragment
 * bindings. link, exchange and store are both fields and click targets: each is found once,
 * type-checked into its field, kept for unbind, and given a debounced listener that forwards the
 * clicked view to onClick, which tells them apart by id. unbind nulls every field and detaches the
 * three listeners, then calls super.unbind. A second call throws.
 */
package com.galdeza.shockwave.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BaseLoadFragment_ViewBinding;

public class MyChinaCoinFragment_ViewBinding extends BaseLoadFragment_ViewBinding {
  private MyChinaCoinFragment target;

  /**
   * These raw views are kept only so unbind can remove the click listeners attached here.
   */
  private View linkView;
  private View exchangeView;
  private View storeView;

  public MyChinaCoinFragment_ViewBinding(final MyChinaCoinFragment target, View source) {
    super(target, source);
    this.target = target;

    // One variable is reused for the three clickable views. The required lookup fails if an id is
    // missing, and castView then fails if the view is not a TextView.
    View view;
    view = Utils.findRequiredView(source, R.id.link, "field 'link' and method 'onClick'");
    target.link = Utils.castView(view, R.id.link, "field 'link'", TextView.class);
    linkView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a double tap does not open the web
    // page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.exchange, "field 'exchange' and method 'onClick'");
    target.exchange = Utils.castView(view, R.id.exchange, "field 'exchange'", TextView.class);
    exchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.store, "field 'store' and method 'onClick'");
    target.store = Utils.castView(view, R.id.store, "field 'store'", TextView.class);
    storeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The remaining views are fields only, with no listeners attached.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    target.detail_title = Utils.findRequiredViewAsType(source, R.id.detail_title, "field 'detail_title'", TextView.class);
    target.detail_list = Utils.findRequiredViewAsType(source, R.id.detail_list, "field 'detail_list'", RecyclerView.class);
    // headerLayout is bound as a plain View, so no type is checked for it.
    target.headerLayout = Utils.findRequiredView(source, R.id.header_layout, "field 'headerLayout'");
  }

  @Override
  public void unbind() {
    MyChinaCoinFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared before the listeners. The base class unbind runs last, the reverse of
    // construction.
    target.link = null;
    target.exchange = null;
    target.store = null;
    target.name = null;
    target.count = null;
    target.detail_title = null;
    target.detail_list = null;
    target.headerLayout = null;

    linkView.setOnClickListener(null);
    linkView = null;
    exchangeView.setOnClickListener(null);
    exchangeView = null;
    storeView.setOnClickListener(null);
    storeView = null;

    super.unbind();
  }
}
