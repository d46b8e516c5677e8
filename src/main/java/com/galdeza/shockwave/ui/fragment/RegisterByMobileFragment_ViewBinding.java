/*
 * Connects the fragment's fields and click handlers to views inside a given root. The constructor
 * looks up each required view by id, casts it and attaches a debounced listener that forwards to
 * the fragment's method; unbind reverses all of this exactly once.
 */
package com.galdeza.shockwave.ui.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class RegisterByMobileFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means unbind has already run.
   */
  private RegisterByMobileFragment target;

  /**
   * Kept only so unbind can detach the listener; identifyCodeView and registerView do the same.
   */
  private View clickTextView;

  private View identifyCodeView;

  private View registerView;

  public RegisterByMobileFragment_ViewBinding(final RegisterByMobileFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or of another type; the quoted text
    // names the field in that error.
    target.inputUserMobile = Utils.findRequiredViewAsType(source, R.id.input_user_mobile, "field 'inputUserMobile'", EditText.class);
    target.inputKeycode = Utils.findRequiredViewAsType(source, R.id.input_keycode, "field 'inputKeycode'", EditText.class);
    target.inputPassword = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'inputPassword'", EditText.class);
    target.showPwd = Utils.findRequiredViewAsType(source, R.id.show_pwd, "field 'showPwd'", CheckBox.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    // This view is both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.click_text, "field 'clickText' and method 'linkClick'");
    target.clickText = Utils.castView(view, R.id.click_text, "field 'clickText'", TextView.class);
    clickTextView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // dispatched, then calls the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.linkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.getmobile_identify_code, "field 'getmobileIdentifyCode' and method 'getMobileIdentifyCode'");
    target.getmobileIdentifyCode = Utils.castView(view, R.id.getmobile_identify_code, "field 'getmobileIdentifyCode'", TextView.class);
    identifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getMobileIdentifyCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btn_register' and method 'registerClick'");
    target.btn_register = Utils.castView(view, R.id.btn_register, "field 'btn_register'", TextView.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerClick();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterByMobileFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputUserMobile = null;
    target.inputKeycode = null;
    target.inputPassword = null;
    target.showPwd = null;
    target.checkbox = null;
    target.clickText = null;
    target.getmobileIdentifyCode = null;
    target.btn_register = null;

    // Detaching listeners stops the views from calling back into the fragment after unbinding.
    clickTextView.setOnClickListener(null);
    clickTextView = null;
    identifyCodeView.setOnClickListener(null);
    identifyCodeView = null;
    registerView.setOnClickListener(null);
    registerView = null;
  }
}
