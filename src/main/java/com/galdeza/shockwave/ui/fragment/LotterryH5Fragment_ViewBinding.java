/*
 * Connects LotterryH5Fragment to its inflated layout. The constructor looks up the views container
 * into main and attaches debounced click listeners on layout and close, which forward to click()
 * and close(). unbind() reverses each step. It clears target first, so a second call fails fast.
 * It then nulls the field and detaches both listeners.
 */
package com.galdeza.shockwave.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class LotterryH5Fragment_ViewBinding implements Unbinder {
    /**
     * A null target marks a binding that has already been cleared.
     */
    private LotterryH5Fragment target;

    /**
     * The clicked views are kept only so that unbind can remove their listeners.
     */
    private View layoutView;
    private View closeView;

    public LotterryH5Fragment_ViewBinding(final LotterryH5Fragment target, View source) {
        this.target = target;

        // The lookup is required: a missing views id or a view that is not a RelativeLayout fails
        // here instead of later in addView.
        target.main = Utils.findRequiredViewAsType(source, R.id.views, "field 'main'", RelativeLayout.class);

        layoutView = Utils.findRequiredView(source, R.id.layout, "method 'click'");
        layoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click();
            }
        });
        closeView = Utils.findRequiredView(source, R.id.close, "method 'close'");
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.close();
            }
        });
    }

    @Override
    public void unbind() {
        LotterryH5Fragment target = this.target;
        // Guards against a double unbind, which would otherwise touch views whose references are
        // already gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.main = null;

        layoutView.setOnClickListener(null);
        layoutView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
