/*
 * Wires UserLoginFragment to its layout: the constructor puts the two input fields and the WeChat
 * button into the fragment's fields and attaches click listeners that forward to OnClick,
 * registerClick and forgotPasswordClick. Each clicked view is also kept in a private field so that
 * unbind can remove its listener. unbind may run only once; a second call throws because target is
 * then null.
 */
package com.galdeza.shockwave.ui.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class UserLoginFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private UserLoginFragment target;

  private View viewBtnWeixinSso;

  private View viewBtnLogin;

  private View viewBtnSinaSso;

  private View viewBtnQqSso;

  private View viewTvRegister;

  private View viewTvForgotPwd;

  public UserLoginFragment_ViewBinding(final UserLoginFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups fail when an id is missing from the layout or has the wrong type,
    // and the quoted text names the field or method the view was for.
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.input_username, "field 'mUsername'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'mPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_weixin_sso, "field 'btn_weixin_sso' and method 'OnClick'");
    target.btn_weixin_sso = view;
    viewBtnWeixinSso = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap does not start
    // two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'OnClick'");
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sina_sso, "method 'OnClick'");
    viewBtnSinaSso = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_qq_sso, "method 'OnClick'");
    viewBtnQqSso = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'registerClick'");
    viewTvRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgot_pwd, "method 'forgotPasswordClick'");
    viewTvForgotPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPasswordClick();
      }
    });
  }

  @Override
  public void unbind() {
    UserLoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later call reaches the exception above.
    this.target = null;

    target.mUsername = null;
    target.mPassword = null;
    target.btn_weixin_sso = null;

    // Removing the listeners stops clicks from reaching the fragment while its view is being torn
    // down.
    viewBtnWeixinSso.setOnClickListener(null);
    viewBtnWeixinSso = null;
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewBtnSinaSso.setOnClickListener(null);
    viewBtnSinaSso = null;
    viewBtnQqSso.setOnClickListener(null);
    viewBtnQqSso = null;
    viewTvRegister.setOnClickListener(null);
    viewTvRegister = null;
    viewTvForgotPwd.setOnClickListener(null);
    viewTvForgotPwd = null;
  }
}
