/*
 * Connects CNVipView's annotated fields to views found under a source view, and forwards clicks on
 * nine of them to onVipTimeClick or onVipClick. Each lookup fails with an exception naming the
 * field if the id is missing or the view has the wrong type. unbind clears the fields and the
 * click listeners, and works only once per instance.
 */
package com.galdeza.shockwave.ui.widget.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class CNVipView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private CNVipView target;

  /**
   * Each of these fields keeps a clickable view so unbind can remove its listener after the
   * target's fields are cleared.
   */
  private View vipTimeCloseView;

  private View vipTimeContentView;

  private View layoutVipView;

  private View leftFreeView;

  private View useVipView;

  private View loginView;

  private View vipPriceView;

  private View buyVipView;

  private View useCodeView;

  private View clickRefreshView;

  /**
   * source is the view to search, which is the CNVipView itself when ButterKnife.bind(this) is
   * called from its constructor. The string passed to each lookup appears only in the error
   * message.
   */
  public CNVipView_ViewBinding(CNVipView target, View source) {
    this.target = target;

    View view;
    // This container and the two layouts at useVipLayout and buyVipLayout are bound without
    // listeners, because no click handler lists them.
    target.layoutVipTime = Utils.findRequiredView(source, R.id.layout_vip_time, "field 'layoutVipTime'");
    view = Utils.findRequiredView(source, R.id.vip_time_close, "field 'vipTimeClose' and method 'onVipTimeClick'");
    target.vipTimeClose = Utils.castView(view, R.id.vip_time_close, "field 'vipTimeClose'", ImageView.class);
    vipTimeCloseView = view;
    // The debouncing listener ignores repeated taps that arrive before the first one has finished
    // dispatching.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVipTimeClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_time_content, "field 'vipTimeContent' and method 'onVipTimeClick'");
    target.vipTimeContent = Utils.castView(view, R.id.vip_time_content, "field 'vipTimeContent'", TextView.class);
    vipTimeContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVipTimeClick(v);
      }
    });
    target.payOrderTitle = Utils.findRequiredViewAsType(source, R.id.pay_order_title, "field 'payOrderTitle'", TextView.class);
    // layout_vip is bound as a plain View because the field is declared as View; its clicks still
    // go to onVipClick.
    view = Utils.findRequiredView(source, R.id.layout_vip, "field 'layoutVip' and method 'onVipClick'");
    target.layoutVip = view;
    layoutVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVipClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.left_free, "field 'leftFree' and method 'onVipClick'");
    target.leftFree = Utils.castView(view, R.id.left_free, "field 'leftFree'", TextView.class);
    leftFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVipClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.use_vip, "field 'useVip' and method 'onVipClick'");
    target.useVip = Utils.castView(view, R.id.use_vip, "field 'useVip'", TextView.class);
    useVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVipClick(v);
      }
    });
    target.useVipLayout = Utils.findRequiredView(source, R.id.use_vip_layout, "field 'useVipLayout'");
    view = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'onVipClick'");
    target.login = Utils.castView(view, R.id.login, "field 'login'", TextView.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVipClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_price, "field 'vipPrice' and method 'onVipClick'");
    target.vipPrice = Utils.castView(view, R.id.vip_price, "field 'vipPrice'", TextView.class);
    vipPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVipClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_vip, "field 'buyVip' and method 'onVipClick'");
    target.buyVip = Utils.castView(view, R.id.buy_vip, "field 'buyVip'", TextView.class);
    buyVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVipClick(v);
      }
    });
    target.buyVipLayout = Utils.findRequiredView(source, R.id.buy_vip_layout, "field 'buyVipLayout'");
    view = Utils.findRequiredView(source, R.id.use_code, "field 'useCode' and method 'onVipClick'");
    target.useCode = Utils.castView(view, R.id.use_code, "field 'useCode'", TextView.class);
    useCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVipClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_refresh, "field 'clickRefresh' and method 'onVipClick'");
    target.clickRefresh = Utils.castView(view, R.id.click_refresh, "field 'clickRefresh'", TextView.class);
    clickRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVipClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CNVipView target = this.target;
    // The target is nulled first, so a second call throws here instead of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutVipTime = null;
    target.vipTimeClose = null;
    target.vipTimeContent = null;
    target.payOrderTitle = null;
    target.layoutVip = null;
    target.leftFree = null;
    target.useVip = null;
    target.useVipLayout = null;
    target.login = null;
    target.vipPrice = null;
    target.buyVip = null;
    target.buyVipLayout = null;
    target.useCode = null;
    target.clickRefresh = null;

    // Listeners are removed so the views no longer hold references back to the view being unbound.
    vipTimeCloseView.setOnClickListener(null);
    vipTimeCloseView = null;
    vipTimeContentView.setOnClickListener(null);
    vipTimeContentView = null;
    layoutVipView.setOnClickListener(null);
    layoutVipView = null;
    leftFreeView.setOnClickListener(null);
    leftFreeView = null;
    useVipView.setOnClickListener(null);
    useVipView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    vipPriceView.setOnClickListener(null);
    vipPriceView = null;
    buyVipView.setOnClickListener(null);
    buyVipView = null;
    useCodeView.setOnClickListener(null);
    useCodeView = null;
    clickRefreshView.setOnClickListener(null);
    clickRefreshView = null;
  }
}
