/*
 * Connects the red-package fragment's bound fields and click handlers to views found in the
 * inflated layout, and undoes that on unbind. The constructor first lets the base binding handle
 * the inherited fields, then fills this class's fields; each required view lookup fails when the
 * view is missing or has the wrong type. The link and exchange views get debounced click listeners
 * that call linkClick and exchangeClick, and those views are kept so unbind can remove the
 * listeners.
 */
package com.galdeza.shockwave.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BaseLoadFragment_ViewBinding;

public class MyRedPackageFragment_ViewBinding extends BaseLoadFragment_ViewBinding {
    private MyRedPackageFragment target;

    /**
     * Kept only so unbind can detach the click listeners it set.
     */
    private View linkView;
    private View exchangeView;

    public MyRedPackageFragment_ViewBinding(MyRedPackageFragment target, View source) {
        super(target, source);
        this.target = target;

        View view;
        // This view serves both a field and a click method, so it is looked up once and then cast,
        // rather than found with findRequiredViewAsType.
        view = Utils.findRequiredView(source, R.id.link, "field 'link' and method 'linkClick'");
        target.link = Utils.castView(view, R.id.link, "field 'link'", TextView.class);
        linkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.linkClick();
            }
        });
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.countText = Utils.findRequiredViewAsType(source, R.id.count, "field 'countText'", TextView.class);
        target.detail_title = Utils.findRequiredViewAsType(source, R.id.detail_title, "field 'detail_title'", TextView.class);
        target.detail_list = Utils.findRequiredViewAsType(source, R.id.detail_list, "field 'detail_list'", RecyclerView.class);
        target.store = Utils.findRequiredViewAsType(source, R.id.store, "field 'store'", TextView.class);
        view = Utils.findRequiredView(source, R.id.exchange, "field 'exchange' and method 'exchangeClick'");
        target.exchange = Utils.castView(view, R.id.exchange, "field 'exchange'", TextView.class);
        exchangeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.exchangeClick();
            }
        });
        target.title_layout = Utils.findRequiredView(source, R.id.title_layout, "field 'title_layout'");
        target.headerLayout = Utils.findRequiredView(source, R.id.header_layout, "field 'headerLayout'");
    }

    @Override
    public void unbind() {
        MyRedPackageFragment target = this.target;
        // A second unbind throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.link = null;
        target.name = null;
        target.countText = null;
        target.detail_title = null;
        target.detail_list = null;
        target.store = null;
        target.exchange = null;
        target.title_layout = null;
        target.headerLayout = null;

        // Listeners are removed so the views no longer refer to the fragment after it is unbound.
        linkView.setOnClickListener(null);
        linkView = null;
        exchangeView.setOnClickListener(null);
        exchangeView = null;

        // The base binding is cleared last, after this class's own fields.
        super.unbind();
    }
}
