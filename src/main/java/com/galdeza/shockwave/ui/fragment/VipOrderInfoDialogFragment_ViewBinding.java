/*
 * Connects VipOrderInfoDialogFragment to its inflated view. The constructor looks up each
 * annotated view by id, stores it in the fragment's field and attaches click listeners that call
 * onClick, onConfirm or onCancel. unbind reverses all of it. ButterKnife.bind in the dialog
 * creates this object, and the Unbinder it returns is kept until onDestroy.
 */
package com.galdeza.shockwave.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class VipOrderInfoDialogFragment_ViewBinding implements Unbinder {
  private VipOrderInfoDialogFragment target;
  /**
   * Kept only so unbind can detach the listeners; the pay and cancel buttons have no field on the
   * fragment.
   */
  private View alipayLayoutView;
  private View weixinLayoutView;
  private View cmccLayoutView;
  private View payButtonView;
  private View cancelButtonView;

  public VipOrderInfoDialogFragment_ViewBinding(final VipOrderInfoDialogFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws here, with the quoted description naming the
    // field in the message.
    target.alipay_price = Utils.findRequiredViewAsType(source, R.id.alipay_price, "field 'alipay_price'", TextView.class);
    target.weixin_price = Utils.findRequiredViewAsType(source, R.id.weixin_price, "field 'weixin_price'", TextView.class);
    target.cmcc_price = Utils.findRequiredViewAsType(source, R.id.cmcc_price, "field 'cmcc_price'", TextView.class);
    target.alipay_name = Utils.findRequiredViewAsType(source, R.id.alipay_name, "field 'alipay_name'", TextView.class);
    target.weixin_name = Utils.findRequiredViewAsType(source, R.id.weixin_name, "field 'weixin_name'", TextView.class);
    target.cmcc_name = Utils.findRequiredViewAsType(source, R.id.cmcc_name, "field 'cmcc_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.alipay_layout, "field 'alipay_layout' and method 'onClick'");
    target.alipay_layout = Utils.castView(view, R.id.alipay_layout, "field 'alipay_layout'", LinearLayout.class);
    alipayLayoutView = view;
    // The debouncing listener ignores repeated clicks in quick succession, so a fast double tap
    // does not reach the target twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All three option rows call the same onClick, which sorts them out by view id.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.weixin_layout, "field 'weixin_layout' and method 'onClick'");
    target.weixin_layout = Utils.castView(view, R.id.weixin_layout, "field 'weixin_layout'", LinearLayout.class);
    weixinLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cmcc_layout, "field 'cmcc_layout' and method 'onClick'");
    target.cmcc_layout = Utils.castView(view, R.id.cmcc_layout, "field 'cmcc_layout'", LinearLayout.class);
    cmccLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pay, "method 'onConfirm'");
    payButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Goes to onConfirm, which submits the payment and dismisses the dialog.
        target.onConfirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancel'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCancel();
      }
    });
  }

  @Override
  public void unbind() {
    VipOrderInfoDialogFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a failure part way through still leaves the binding marked as
    // cleared.
    this.target = null;

    // Nulling the fragment's fields releases the views after the dialog is gone.
    target.alipay_price = null;
    target.weixin_price = null;
    target.cmcc_price = null;
    target.alipay_name = null;
    target.weixin_name = null;
    target.cmcc_name = null;
    target.alipay_layout = null;
    target.weixin_layout = null;
    target.cmcc_layout = null;

    // Removing the listeners drops the views' references back to the fragment through the
    // anonymous listeners.
    alipayLayoutView.setOnClickListener(null);
    alipayLayoutView = null;
    weixinLayoutView.setOnClickListener(null);
    weixinLayoutView = null;
    cmccLayoutView.setOnClickListener(null);
    cmccLayoutView = null;
    payButtonView.setOnClickListener(null);
    payButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
