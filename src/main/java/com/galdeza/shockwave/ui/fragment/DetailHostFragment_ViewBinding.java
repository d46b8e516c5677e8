/*
 * Butter Knife binding for DetailHostFragment. It layers its own RecyclerView field on top of the
 * base chat fragment's binding.
 */
package com.galdeza.shockwave.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BaseChatFragment_ViewBinding;

public class DetailHostFragment_ViewBinding extends BaseChatFragment_ViewBinding {
    private DetailHostFragment target;

    @UiThread
    public DetailHostFragment_ViewBinding(DetailHostFragment target, View source) {
        // The base binding runs first, so the base class's views are bound before this class's
        // field is bound.
        super(target, source);

        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailHostFragment target = this.target;
        // Unbinding twice throws, so the base unbind below is also reached only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

        // The base class's views are cleared after this class's field, in the reverse order of
        // binding.
        super.unbind();
    }
}
