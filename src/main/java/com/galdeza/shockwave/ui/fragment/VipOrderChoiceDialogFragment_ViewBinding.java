/*
 * Binds VipOrderChoiceDialogFragment to its dialog content. It stores the required layout_choice
 * container in the fragment and wires the pay and cancel buttons to onConfirm and onCancel through
 * debouncing listeners. Both buttons are kept so that unbind can detach their listeners. unbind
 * clears the field and the listeners and throws if it is called a second time.
 */
package com.galdeza.shockwave.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class VipOrderChoiceDialogFragment_ViewBinding implements Unbinder {
    private VipOrderChoiceDialogFragment target;

    private View payView;
    private View cancelView;

    public VipOrderChoiceDialogFragment_ViewBinding(final VipOrderChoiceDialogFragment target, View source) {
        this.target = target;

        View view;
        target.layout_choice = Utils.findRequiredViewAsType(source, R.id.layout_choice, "field 'layout_choice'", LinearLayout.class);
        // The pay button is needed only as a click source, so it is not stored in the fragment.
        view = Utils.findRequiredView(source, R.id.btn_pay, "method 'onConfirm'");
        payView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirm();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancel'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancel();
            }
        });
    }

    @Override
    public void unbind() {
        VipOrderChoiceDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout_choice = null;

        payView.setOnClickListener(null);
        payView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
