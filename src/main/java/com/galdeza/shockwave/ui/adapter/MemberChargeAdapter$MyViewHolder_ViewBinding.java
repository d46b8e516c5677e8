/*
 * Finds the five views of a member charge row by id and stores them in the holder: the icon as
 * ImageView, the price and pay labels as TextView, and the divider and catalog as plain View. Each
 * lookup is required, so a row layout missing an id fails at construction. unbind clears the
 * stored holder first, so calling it twice throws IllegalStateException.
 */
package com.galdeza.shockwave.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class MemberChargeAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private MemberChargeAdapter.MyViewHolder target;

  public MemberChargeAdapter$MyViewHolder_ViewBinding(MemberChargeAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.image_icon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'image_icon'", ImageView.class);
    target.chargePrice = Utils.findRequiredViewAsType(source, R.id.charge_price, "field 'chargePrice'", TextView.class);
    target.chargePay = Utils.findRequiredViewAsType(source, R.id.charge_pay, "field 'chargePay'", TextView.class);
    target.chargeListDivider = Utils.findRequiredView(source, R.id.charge_list_divider, "field 'chargeListDivider'");
    target.catalog = Utils.findRequiredView(source, R.id.catalog, "field 'catalog'");
  }

  @Override
  public void unbind() {
    MemberChargeAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image_icon = null;
    target.chargePrice = null;
    target.chargePay = null;
    target.chargeListDivider = null;
    target.catalog = null;
  }
}
