/*
 * Connects UserFastAccessPasswordFragment to its layout: the constructor finds the required
 * password field and login button in source, stores the field on the fragment and sets a debounced
 * listener that calls loginClick. unbind clears the field and the listener, and can run only once.
 */
package com.galdeza.shockwave.ui.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class UserFastAccessPasswordFragment_ViewBinding implements Unbinder {
    private UserFastAccessPasswordFragment target;

    /**
     * This reference lets unbind remove the listener from the login button.
     */
    private View view2131755767;

    public UserFastAccessPasswordFragment_ViewBinding(final UserFastAccessPasswordFragment target, View source) {
        this.target = target;

        View view;
        target.mPasswordEdit = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'mPasswordEdit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_login, "method 'loginClick'");
        view2131755767 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loginClick();
            }
        });
    }

    @Override
    public void unbind() {
        UserFastAccessPasswordFragment target = this.target;
        // target is set to null on the first call, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPasswordEdit = null;

        view2131755767.setOnClickListener(null);
        view2131755767 = null;
    }
}
