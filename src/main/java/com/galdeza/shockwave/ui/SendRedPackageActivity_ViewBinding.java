/*
 * Connects SendRedPackageActivity to its layout: five plain fields are assigned by id, and the
 * three clickable views are cast into their fields. Each clickable view also gets a debounced
 * listener that passes the clicked view to the activity's single onClick, which switches on the
 * view id. The clickable views are also kept here so that unbind can detach their listeners.
 * unbind then nulls every field and unbinds the base.
 */
package com.galdeza.shockwave.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BaseActivity_ViewBinding;

public class SendRedPackageActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SendRedPackageActivity target;

  private View checkWxPayView;
  private View checkAliPayView;
  private View sendRedPackageView;

  public SendRedPackageActivity_ViewBinding(final SendRedPackageActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // These two layout rows are bound as plain views, since the activity only changes their
    // visibility.
    target.layoutWXPay = Utils.findRequiredView(source, R.id.layout_wxpay, "field 'layoutWXPay'");
    target.layoutAliPay = Utils.findRequiredView(source, R.id.layout_alipay, "field 'layoutAliPay'");
    target.redCount = Utils.findRequiredViewAsType(source, R.id.red_count, "field 'redCount'", EditText.class);
    target.redPrice = Utils.findRequiredViewAsType(source, R.id.red_price, "field 'redPrice'", EditText.class);
    target.redMsg = Utils.findRequiredViewAsType(source, R.id.red_msg, "field 'redMsg'", EditText.class);
    // One lookup serves both the typed field and the click listener, so the checkbox and its
    // listener are always the same view.
    view = Utils.findRequiredView(source, R.id.check_wxpay, "field 'checkWXPay' and method 'onClick'");
    target.checkWXPay = Utils.castView(view, R.id.check_wxpay, "field 'checkWXPay'", CheckBox.class);
    checkWxPayView = view;
    // Forwarding p0 lets onClick tell the three views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_alipay, "field 'checkAliPay' and method 'onClick'");
    target.checkAliPay = Utils.castView(view, R.id.check_alipay, "field 'checkAliPay'", CheckBox.class);
    checkAliPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The submit view is bound as a TextView because the activity changes its background and
    // clickability.
    view = Utils.findRequiredView(source, R.id.send_redpackage, "field 'sendRedpackage' and method 'onClick'");
    target.sendRedpackage = Utils.castView(view, R.id.send_redpackage, "field 'sendRedpackage'", TextView.class);
    sendRedPackageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SendRedPackageActivity target = this.target;
    // target is nulled on the first unbind, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutWXPay = null;
    target.layoutAliPay = null;
    target.redCount = null;
    target.redPrice = null;
    target.redMsg = null;
    target.checkWXPay = null;
    target.checkAliPay = null;
    target.sendRedpackage = null;

    // Listeners are detached so the views no longer reference the activity once bindings are
    // cleared.
    checkWxPayView.setOnClickListener(null);
    checkWxPayView = null;
    checkAliPayView.setOnClickListener(null);
    checkAliPayView = null;
    sendRedPackageView.setOnClickListener(null);
    sendRedPackageView = null;

    super.unbind();
  }
}
