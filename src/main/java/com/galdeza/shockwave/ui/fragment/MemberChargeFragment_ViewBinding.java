/*
 * Binds charge_list into MemberChargeFragment.chargeList on top of the inherited BaseLoadFragment
 * bindings. The super constructor runs first. unbind clears this class's target and field before
 * calling super.unbind, which reverses the construction order. A second unbind throws.
 */
package com.galdeza.shockwave.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BaseLoadFragment_ViewBinding;

public class MemberChargeFragment_ViewBinding extends BaseLoadFragment_ViewBinding {
    private MemberChargeFragment target;

    public MemberChargeFragment_ViewBinding(MemberChargeFragment target, View source) {
        super(target, source);
        this.target = target;

        target.chargeList = Utils.findRequiredViewAsType(source, R.id.charge_list, "field 'chargeList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MemberChargeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.chargeList = null;

        // The base unbind runs last, after this subclass has released its own field.
        super.unbind();
    }
}
