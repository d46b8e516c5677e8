/*
 * Collects a mobile number, an SMS code and a password, then registers the user and signs them in.
 * Tapping the code button checks the number, disables the button and asks UserUtil to send a code.
 * On success, a Handler ticks once a second to show a countdown and then re-enables the button.
 * InputTextWatcher enables the register button only while all three fields hold text, and
 * validateAndRegister runs the full checks before submitRegister. A successful register leads to a
 * profile fetch by uid; onLoginSuccess then stores the account, syncs favorites and history, posts
 * a login event and finishes the activity.
 */
package com.galdeza.shockwave.ui.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdeza.libs.user.UserUtil;
import com.galdeza.libs.user.model.UserData;
import com.galdeza.libs.util.data.network.Callback;
import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.api.UserApi;
import com.galdeza.shockwave.application.ShockwaveApplication;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.model.UserProfile;
import com.galdeza.shockwave.model.eventbus.EventUserLogin;
import com.galdeza.shockwave.ui.WebViewActivity;
import com.galdeza.shockwave.ui.base.BaseBindFragment;
import com.galdeza.shockwave.util.ChannelUtils;
import com.galdeza.shockwave.util.DeviceUtils;
import com.galdeza.shockwave.util.DialogUtils;
import com.galdeza.shockwave.util.FavoriteHelper;
import com.galdeza.shockwave.util.HistoryHelper;
import com.galdeza.shockwave.util.ToastUtil;
import com.galdeza.shockwave.util.ToastUtil2;

import de.greenrobot.event.EventBus;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegisterByMobileFragment extends BaseBindFragment implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.input_user_mobile)
    EditText inputUserMobile;
    @BindView(R.id.input_keycode)
    EditText inputKeycode;
    @BindView(R.id.input_password)
    EditText inputPassword;
    @BindView(R.id.show_pwd)
    CheckBox showPwd;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.click_text)
    TextView clickText;
    @BindView(R.id.getmobile_identify_code)
    TextView getmobileIdentifyCode;
    @BindView(R.id.btn_register)
    TextView btn_register;
    /**
     * Created once in initViews; submitRegister shows it, and dismissProgress closes it on each
     * result path and in onPause.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Seconds left before another code can be requested; reset to 60 when it reaches zero.
     */
    private int countdown = 60;
    /**
     * Drives the countdown with message what=1; a successful code send starts it, and each tick
     * reschedules itself one second later until countdown reaches zero.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 验证码倒计时
                case 1:
                    // Drops any pending tick so only one chain runs, even if sendEmptyMessage(1)
                    // is called again mid-count.
                    handler.removeMessages(1);
                    // A tick can arrive after the fragment is detached or its views are unbound;
                    // returning here ends the chain.
                    if (getActivity() == null || getmobileIdentifyCode == null)
                        return;
                    // Trace: the first tick turns 60 into 59 and shows 59s. The 60th tick, about
                    // 59 seconds later, reaches 0, re-enables the button, restores its label and
                    // resets the count to 60.
                    countdown--;
                    if (countdown <= 0) {
                        setCodeButtonEnabled(true);
                        getmobileIdentifyCode.setText("获取验证码");
                        countdown = 60;
                    } else {
                        handler.sendEmptyMessageDelayed(1, 1000);
                        getmobileIdentifyCode.setText(countdown + "s后重新获取");
                    }
                    break;
            }
        }
    };
    /**
     * Set together with password in validateAndRegister and passed to UserAccountManager.login
     * once registration succeeds.
     */
    private String mobile;
    private String password;
    /**
     * Set to true in onLoginSuccess only after the account manager accepts the login.
     */
    private boolean loginSucceeded = false;
    private Dialog dialog = null;


    public static RegisterByMobileFragment newInstance() {
        return new RegisterByMobileFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_mobile;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    /**
     * Runs from onActivityCreated, after the views are bound.
     */
    private void initViews() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.regist_dialog));
        }
        showPwd.setOnCheckedChangeListener(this);
        clickText.setText("《用户服务条款》");
        // View.setOnClickListener marks a view clickable, so this starts the button disabled only
        // if it runs after the listener is attached; InputTextWatcher toggles it afterwards.
        btn_register.setClickable(false);
        // Each field gets its own watcher, and every watcher recomputes the button state from all
        // three fields.
        inputUserMobile.addTextChangedListener(new InputTextWatcher());
        inputKeycode.addTextChangedListener(new InputTextWatcher());
        inputPassword.addTextChangedListener(new InputTextWatcher());
    }

    @OnClick(R.id.click_text)
    void linkClick() {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("title", "用户服务条款");
        intent.setData(Uri.parse(getResources().getString(R.string.user_service_agreement_url)));
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.getmobile_identify_code)
    void getMobileIdentifyCode() {
        if (getActivity() == null)
            return;
        // Returns without sending a code when ToastUtil2.checkNetwork reports no connection.
        if (!ToastUtil2.checkNetwork(getActivity())) {
            return;
        }
        requestMobileCode();
    }

    @OnClick(R.id.btn_register)
    void registerClick() {
        validateAndRegister();
    }

    /**
     * 发送验证码
     */
    private void requestMobileCode() {
        if (TextUtils.isEmpty(inputUserMobile.getText().toString())) {
            DialogUtils.showOkDialog(getActivity(), "请填写您的手机号", null);
            return;
        }
        if (!ToastUtil.isMobileNumber(inputUserMobile.getText().toString())) {
            DialogUtils.showOkDialog(getActivity(), "请输入正确的手机号码", null);
            return;
        }
        // Disabled before the request so repeated taps cannot send twice; it is re-enabled on
        // failure below, or by the countdown after success.
        setCodeButtonEnabled(false);
        UserUtil.sendMessage(1, inputUserMobile.getText().toString(), new Callback() {

            @Override
            public void onState(int state, String msg, Object obj) {
                // State 0 is success; any other state carries a message shown as a toast.
                if (state == 0) {
                    ToastUtil.showToast(getActivity(), "验证码已发送");
                    handler.sendEmptyMessage(1);
                } else {
                    ToastUtil.showToast(getActivity(), msg);
                    setCodeButtonEnabled(true);

                }
                // This request never shows the progress dialog; dismissProgress does nothing when
                // it isn't showing.
                dismissProgress();
            }
        });
    }

    /**
     * 提交注册请求
     */
    private void submitRegister() {
        DeviceUtils.hideKeyboard(getActivity());
        // The isShowing check avoids showing the dialog a second time; it stays open through the
        // profile fetch that follows.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        // Reads the three fields directly. The fourth argument is an empty string, and the channel
        // name comes from ChannelUtils.
        UserUtil.register(inputUserMobile.getText().toString(), inputPassword.getText().toString(), inputKeycode.getText().toString(), "",ChannelUtils.getChannelName(getActivity()),new Callback() {

            @Override
            public void onState(int state, String msg, Object obj) {
                if (state == 0) {
                    // Only a UserData result supplies the uid for the next step; any other success
                    // object is shown as a generic error.
                    if (obj instanceof UserData) {
                        requestUserProfile(((UserData) obj).getData().getUid());
                    } else {
                        dismissProgress();
                        ToastUtil.showError(getActivity(), new ErrorMessage());
                    }
                } else {
                    ToastUtil.showError(getActivity(), (new ErrorMessage("", msg)));
                    dismissProgress();
                }

            }
        });

    }

    /**
     * Second step of registration: fetches the profile for the new uid, and the progress dialog
     * stays up until this call answers.
     */
    private void requestUserProfile(String uid) {

        ApiFactory.createService("http://mobile.app.example/mobile/json", UserApi.class).readUserById("a", uid, AppConstants.packageKey, new retrofit.Callback<UserProfile>() {
            @Override
            public void success(UserProfile sinaModel, Response response) {
                onRegisterResponse(sinaModel, response);
            }

            @Override
            public void failure(RetrofitError error) {
                dismissProgress();
                ToastUtil.showError(getActivity(), (new ErrorMessage()));
            }

            public void onRegisterResponse(UserProfile result, Response response) {
                dismissProgress();
                // A null body, a missing error code or any code other than "0" shows the error
                // carried by result.
                if (result == null || result.getErrorCode() == null || !result.getErrorCode().equals("0")) {
                    ToastUtil.showError(getActivity(), result);
                } else {
                    ToastUtil.showToast(getActivity(), "注册成功");
                    onLoginSuccess(result);
                }
            }
        });

    }

    /**
     * Reached only with a profile whose error code is "0"; it relies on mobile and password set
     * earlier by validateAndRegister.
     */
    private void onLoginSuccess(UserProfile userProfile) {
        if (getActivity() == null)
            return;
        // If the account manager rejects the login, nothing below runs and the activity stays
        // open.
        boolean loginSuccess = UserAccountManager.getInstance(getActivity()).login(mobile, password, userProfile);
        if (!loginSuccess) {
            ToastUtil.showToast(getActivity(), "登录失败，请重试");
            return;
        }
        ShockwaveApplication.uid = userProfile.getUid();
        FavoriteHelper.syncFavorites(getActivity(), userProfile.getUid());
        HistoryHelper.syncHistory(getActivity(), userProfile.getUid());
        loginSucceeded = true;
        // Empty unless the launching intent carries a "callback" extra; subscribers to
        // EventUserLogin receive this tag.
        String callbackTag = "";
        if (getActivity().getIntent().hasExtra("callback")) {
            callbackTag = getActivity().getIntent().getStringExtra("callback");
        }
        EventBus.getDefault().post(new EventUserLogin(callbackTag));
        // Closes the host activity, so this stays the last step.
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the countdown so no tick is left queued after the fragment is destroyed.
        handler.removeMessages(1);
    }


    /**
     * Checks run in order and stop at the first failure with a dialog; for example, an empty
     * number with the other fields filled shows only the number prompt.
     */
    private void validateAndRegister() {
        if (getActivity() == null)
            return;
        mobile = inputUserMobile.getText().toString();
        password = inputPassword.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            DialogUtils.showOkDialog(getActivity(), "请填写您的手机号", null);
            return;
        }
        if (!ToastUtil.isMobileNumber(mobile)) {
            DialogUtils.showOkDialog(getActivity(), "请输入正确的手机号码", null);
            return;
        }
        if (TextUtils.isEmpty(inputKeycode.getText().toString())) {
            DialogUtils.showOkDialog(getActivity(), "请填写您的验证码", null);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            DialogUtils.showOkDialog(getActivity(), "请填写您的密码", null);
            return;
        }
        // A true result from ToastUtil2.isPasswordInvalid stops registration here.
        if (ToastUtil2.isPasswordInvalid(getActivity(), "注册密码", password)) {
            return;
        }
        if (!checkbox.isChecked()) {
            DialogUtils.showOkDialog(getActivity(), "请选中服务条款", null);
            return;
        }
        submitRegister();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only show_pwd registers this listener, in initViews.
        switch (buttonView.getId()) {
            case R.id.show_pwd:
                if (isChecked) {
                    // HideReturnsTransformationMethod shows the password as plain text, while
                    // PasswordTransformationMethod masks it.
                    inputPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    inputPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissProgress();
    }


    /**
     * Only toggles clickability; label and background are left unchanged.
     */
    private void setCodeButtonEnabled(boolean enabled) {
        getmobileIdentifyCode.setClickable(enabled);

    }

    /**
     * Re-evaluates on every edit: register becomes clickable with the active background only when
     * mobile, code and password are all non-empty, and is otherwise grey and unclickable.
     */
    class InputTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // s is the field just edited, which the three emptiness checks already cover.
            if (s.length() <= 0 || TextUtils.isEmpty(inputUserMobile.getText().toString()) || TextUtils.isEmpty(inputKeycode.getText().toString()) || TextUtils.isEmpty(inputPassword.getText().toString())) {
                btn_register.setBackgroundResource(R.drawable.user_btn_gray_nor);
                btn_register.setClickable(false);
            } else {
                btn_register.setBackgroundResource(R.drawable.user_btn_login);
                btn_register.setClickable(true);
            }
        }
    }
}
