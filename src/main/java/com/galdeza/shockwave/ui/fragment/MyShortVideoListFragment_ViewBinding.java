/*
 * Connects the short-video fragment's list, delete bar and two buttons to the inflated layout, and
 * releases them on unbind. The base binding runs first for inherited fields; each lookup is
 * required and checked against the expected view type. The select-all and delete buttons get
 * debounced click listeners that call selectAllClick and deleteClick, and both views are kept so
 * unbind can detach the listeners after clearing the fragment's fields. A second unbind throws
 * because the target reference has already been cleared.
 */
package com.galdeza.shockwave.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BaseLoadFragment_ViewBinding;

public class MyShortVideoListFragment_ViewBinding extends BaseLoadFragment_ViewBinding {
    private MyShortVideoListFragment target;

    private View selectAllView;
    private View deleteView;

    public MyShortVideoListFragment_ViewBinding(MyShortVideoListFragment target, View source) {
        super(target, source);
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.linearDeleteLayout = Utils.findRequiredViewAsType(source, R.id.linear_delete_layout, "field 'linearDeleteLayout'", LinearLayout.class);
        // One lookup serves both the field and the click method, so the view is found once and
        // cast.
        view = Utils.findRequiredView(source, R.id.select_all, "field 'selectAll' and method 'selectAllClick'");
        target.selectAll = Utils.castView(view, R.id.select_all, "field 'selectAll'", Button.class);
        selectAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectAllClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'deleteClick'");
        target.delete = Utils.castView(view, R.id.delete, "field 'delete'", Button.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deleteClick();
            }
        });
    }

    @Override
    public void unbind() {
        MyShortVideoListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.linearDeleteLayout = null;
        target.selectAll = null;
        target.delete = null;

        // Listeners are removed so the buttons stop referring to the unbound fragment.
        selectAllView.setOnClickListener(null);
        selectAllView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;

        super.unbind();
    }
}
