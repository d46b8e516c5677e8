/*
 * Connects VipFragment to its layout. The constructor looks up each required view in source,
 * stores it in the fragment's field, and routes clicks on the login, record and info views to
 * VipFragment.onClick. unbind undoes all of this and throws if it is called a second time. The
 * record and info views are held only here, so that their listeners can be removed later.
 */
package com.galdeza.shockwave.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class VipFragment_ViewBinding implements Unbinder {
    private VipFragment target;

    private View recordView;
    private View infoView;
    private View loginView;

    public VipFragment_ViewBinding(final VipFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent from the layout or has another type,
        // so a layout mismatch fails at bind time.
        target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
        target.sub_title = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'sub_title'", TextView.class);
        target.point = Utils.findRequiredViewAsType(source, R.id.point, "field 'point'", TextView.class);
        // The login view is both a field and a click source, so it is looked up once and then cast
        // for the field.
        view = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'onClick'");
        target.login = Utils.castView(view, R.id.login, "field 'login'", TextView.class);
        loginView = view;
        // The debouncing listener drops rapid repeated clicks before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", SimpleDraweeView.class);
        target.member_charge = Utils.findRequiredViewAsType(source, R.id.member_charge, "field 'member_charge'", LinearLayout.class);
        target.vip_layout = Utils.findRequiredViewAsType(source, R.id.vip_layout, "field 'vip_layout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.record, "method 'onClick'");
        recordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.info, "method 'onClick'");
        infoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        VipFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call hit the exception above.
        this.target = null;

        target.tv_nickname = null;
        target.sub_title = null;
        target.point = null;
        target.login = null;
        target.img = null;
        target.member_charge = null;
        target.vip_layout = null;

        // Listeners are detached so the views no longer hold references back to the fragment.
        loginView.setOnClickListener(null);
        loginView = null;
        recordView.setOnClickListener(null);
        recordView = null;
        infoView.setOnClickListener(null);
        infoView = null;
    }
}
