/*
 * Wires one check row's view set to its layout. The constructor looks up four child views by id
 * and stores them in the view set's fields. It installs a click listener on the click view that
 * calls the view set's onClick, and unbind reverses all of this.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder.interaction;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class InteractionCheckHolder$ViewSet_ViewBinding implements Unbinder {
    private InteractionCheckHolder.ViewSet target;

    private View clickView;

    /**
     * Each required lookup throws if its id is absent or the view has the wrong type, so the row
     * layout must hold name, value, icon and a TextView with id click_view.
     */
    public InteractionCheckHolder$ViewSet_ViewBinding(final InteractionCheckHolder.ViewSet target, View source) {
        this.target = target;

        target.vName = Utils.findRequiredViewAsType(source, R.id.name, "field 'vName'", TextView.class);
        target.vValue = Utils.findRequiredViewAsType(source, R.id.value, "field 'vValue'", TextView.class);
        target.vIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'vIcon'", SimpleDraweeView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.click_view, "field 'vClick' and method 'onClick'");
        target.vClick = Utils.castView(view, R.id.click_view, "field 'vClick'", TextView.class);
        // Kept so unbind can detach the listener, which holds a reference to the final target.
        clickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        InteractionCheckHolder.ViewSet target = this.target;
        // A second unbind fails here instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vName = null;
        target.vValue = null;
        target.vIcon = null;
        target.vClick = null;

        clickView.setOnClickListener(null);
        clickView = null;

    }
}
