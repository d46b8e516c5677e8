/*
 * Binds the holder's group-level views. The constructor looks up the linear layout that receives
 * the child rows and the title, and unbind clears both fields.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder.interaction;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class InteractionCheckHolder_ViewBinding implements Unbinder {
    private InteractionCheckHolder target;

    public InteractionCheckHolder_ViewBinding(InteractionCheckHolder target, View source) {
        this.target = target;
        target.vLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'vLayout'", LinearLayout.class);
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        InteractionCheckHolder target = this.target;
        // Guards against a second unbind, because the first call already dropped the target and
        // later calls find null here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vLayout = null;
        target.vTitle = null;
    }
}
