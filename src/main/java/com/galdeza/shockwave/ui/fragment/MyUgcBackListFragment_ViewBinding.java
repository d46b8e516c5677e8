/*
 * Fills the UGC list fragment's single RecyclerView field from the inflated layout after the base
 * binding runs, and clears it on unbind, throwing if unbind is called twice.
 */
package com.galdeza.shockwave.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BaseLoadFragment_ViewBinding;

public class MyUgcBackListFragment_ViewBinding extends BaseLoadFragment_ViewBinding {
    private MyUgcBackListFragment target;

    public MyUgcBackListFragment_ViewBinding(MyUgcBackListFragment target, View source) {
        super(target, source);
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MyUgcBackListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

        super.unbind();
    }
}
