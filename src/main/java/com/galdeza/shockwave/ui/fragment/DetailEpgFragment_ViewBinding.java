/*
 * Butter Knife view binding for DetailEpgFragment. It assigns the fragment's RecyclerView field
 * from the inflated layout and clears that field again on unbind.
 */
package com.galdeza.shockwave.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class DetailEpgFragment_ViewBinding implements Unbinder {
    private DetailEpgFragment target;

    @UiThread
    public DetailEpgFragment_ViewBinding(DetailEpgFragment target, View source) {
        this.target = target;

        // Throws if the layout has no view with this id, or if that view is not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailEpgFragment target = this.target;
        // Calling unbind a second time fails fast instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
