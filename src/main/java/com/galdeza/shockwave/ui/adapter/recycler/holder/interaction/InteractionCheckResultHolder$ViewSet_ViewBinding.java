/*
 * Wires one result row's view set: the constructor looks up the name, value, icon and progress
 * views by id into the view set's fields, and unbind nulls them. Unlike the check row, it installs
 * no click listener.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder.interaction;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class InteractionCheckResultHolder$ViewSet_ViewBinding implements Unbinder {
    private InteractionCheckResultHolder.ViewSet target;

    /**
     * Each lookup throws when the id is missing or the view has another type, so the result row
     * layout must contain all four views.
     */
    public InteractionCheckResultHolder$ViewSet_ViewBinding(InteractionCheckResultHolder.ViewSet target,
            View source) {
        this.target = target;

        target.vName = Utils.findRequiredViewAsType(source, R.id.name, "field 'vName'", TextView.class);
        target.vValue = Utils.findRequiredViewAsType(source, R.id.value, "field 'vValue'", TextView.class);
        target.vIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'vIcon'", SimpleDraweeView.class);
        target.vProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'vProgress'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        InteractionCheckResultHolder.ViewSet target = this.target;
        // Fails on a second unbind rather than nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vName = null;
        target.vValue = null;
        target.vIcon = null;
        target.vProgress = null;
    }
}
