/*
 * Connects UserFastAccessFragment to its layout: the constructor finds the mobile, code-button and
 * key-code views in source, assigns them to the fragment's fields and sets debounced click
 * listeners that call getMobileIdentifyCodeClick and loginClick. unbind reverses this once,
 * clearing the fields and the listeners.
 */
package com.galdeza.shockwave.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class UserFastAccessFragment_ViewBinding implements Unbinder {
  private UserFastAccessFragment target;

  /**
   * These references let unbind detach the listeners from the code button and the login button.
   */
  private View view2131756249;
  private View view2131755767;

  public UserFastAccessFragment_ViewBinding(final UserFastAccessFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming the field when the view is absent from the
    // layout.
    target.mUserMobile = Utils.findRequiredViewAsType(source, R.id.input_user_mobile, "field 'mUserMobile'", EditText.class);
    view = Utils.findRequiredView(source, R.id.getmobile_identify_code, "field 'getMobileIdentifyCode' and method 'getMobileIdentifyCodeClick'");
    target.getMobileIdentifyCode = Utils.castView(view, R.id.getmobile_identify_code, "field 'getMobileIdentifyCode'", TextView.class);
    view2131756249 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getMobileIdentifyCodeClick();
      }
    });
    target.mKeyCode = Utils.findRequiredViewAsType(source, R.id.input_keycode, "field 'mKeyCode'", EditText.class);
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
    UserFastAccessFragment target = this.target;
    // target is set to null on the first call, so a second call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserMobile = null;
    target.getMobileIdentifyCode = null;
    target.mKeyCode = null;

    view2131756249.setOnClickListener(null);
    view2131756249 = null;
    view2131755767.setOnClickListener(null);
    view2131755767 = null;
  }
}
