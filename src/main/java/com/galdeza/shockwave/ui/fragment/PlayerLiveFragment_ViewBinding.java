/*
 * Binds PlayerLiveFragment's tab strip, pager, and portrait and landscape gift views from the root
 * view onto its fields, after the base player binding has run, and clears them again in unbind.
 */
package com.galdeza.shockwave.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BasePlayerFragment_ViewBinding;
import com.facebook.drawee.view.SimpleDraweeView;

public class PlayerLiveFragment_ViewBinding extends BasePlayerFragment_ViewBinding {
    /**
     * Held only until unbind; null afterwards marks the binding as cleared.
     */
    private PlayerLiveFragment target;

    public PlayerLiveFragment_ViewBinding(PlayerLiveFragment target, View source) {
        // Runs first, so the base fields are bound before these lookups.
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is absent, naming the field in the message; the AsType form
        // also checks the view's class.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.gift_view_port = Utils.findRequiredViewAsType(source, R.id.gift_view_port, "field 'gift_view_port'", SimpleDraweeView.class);
        target.gift_layout_port = Utils.findRequiredView(source, R.id.gift_layout_port, "field 'gift_layout_port'");
        target.gift_view_land = Utils.findRequiredViewAsType(source, R.id.gift_view_land, "field 'gift_view_land'", SimpleDraweeView.class);
        target.gift_layout_land = Utils.findRequiredView(source, R.id.gift_layout_land, "field 'gift_layout_land'");
    }

    @Override
    public void unbind() {
        PlayerLiveFragment target = this.target;
        // A second unbind fails here instead of clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
        target.gift_view_port = null;
        target.gift_layout_port = null;
        target.gift_view_land = null;
        target.gift_layout_land = null;

        // Base fields are released last, the reverse of construction.
        super.unbind();
    }
}
