/*
 * Logs a user in by phone number and SMS verification code, then moves on to a screen for setting
 * a password. Tapping the code button validates the number, requests a code through
 * UserUtil.sendMessage and starts a 60-second countdown driven by the handler. Tapping login
 * validates the input, calls UserUtil.quickLogin, then fetches the profile by uid before recording
 * the account. The mobile and mobileTail fields are filled during login and read later in
 * onLoginSuccess, so login must pass through checkLoginInput first. foregroundId, read from the
 * arguments, decides whether the next step opens a new activity or swaps a fragment in place.
 */
package com.galdeza.shockwave.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdeza.libs.user.UserUtil;
import com.galdeza.libs.user.model.UserData;
import com.galdeza.libs.util.data.network.Callback;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.application.ShockwaveApplication;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.api.UserApi;
import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.model.UserProfile;
import com.galdeza.shockwave.ui.UserFastAccessPasswordActivity;
import com.galdeza.shockwave.ui.base.BackBaseActivity;
import com.galdeza.shockwave.ui.base.BaseBindFragment;
import com.galdeza.shockwave.util.ToastUtil;
import com.galdeza.shockwave.util.ToastUtil2;
import com.galdeza.shockwave.util.ChannelUtils;
import com.galdeza.shockwave.util.DeviceUtils;
import com.galdeza.shockwave.util.DialogUtils;
import com.galdeza.shockwave.util.FavoriteHelper;
import com.galdeza.shockwave.util.HistoryHelper;

import retrofit.RetrofitError;
import retrofit.client.Response;
import com.galdeza.libs.util.NetUtil;

/**
 * 快速登录
 */

public class UserFastAccessFragment extends BaseBindFragment {

    @BindView(R.id.input_user_mobile)
    EditText mUserMobile;
    @BindView(R.id.getmobile_identify_code)
    TextView getMobileIdentifyCode;
    @BindView(R.id.input_keycode)
    EditText mKeyCode;

    private String mobile, mobileTail;
    /**
     * -1 means no container id was supplied, and onLoginSuccess then starts a new activity instead
     * of replacing a fragment.
     */
    private int foregroundId = -1;
    private ProgressDialog progressDialog = null;
    /**
     * Seconds left before the code button is clickable again; it is reset to 60 when the countdown
     * ends.
     */
    private int countdown = 60;
    /**
     * Drives the countdown: each what=1 message lowers countdown by one and reschedules itself one
     * second later. Example: the first message arrives right after a code is sent and shows 59s;
     * after 59 more ticks countdown reaches 0, the button becomes clickable and its label is
     * restored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Dropping any queued tick first keeps a single chain of one-second messages
                    // alive, even if message 1 is sent a second time.
                    handler.removeMessages(1);
                    // Once the fragment is detached or its views are unbound, no further tick is
                    // scheduled, so the chain stops here.
                    if (getActivity() != null && getMobileIdentifyCode != null) {
                        countdown--;
                        if (countdown <= 0) {
                            setCodeButtonEnabled(true);
                            getMobileIdentifyCode.setText("获取验证码");
                            countdown = 60;
                        } else {
                            handler.sendEmptyMessageDelayed(1, 1000);
                            getMobileIdentifyCode.setText(countdown + "s后重新获取");
                        }
                    }
                    break;
            }
        }
    };

    /**
     * The id goes into the arguments so it survives fragment recreation; initData reads it back.
     */
    public static UserFastAccessFragment newInstance(int foregroundId) {
        UserFastAccessFragment fragment = new UserFastAccessFragment();
        Bundle args = new Bundle();
        args.putInt("foreground_id", foregroundId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fast_access;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initData() {
        if (getArguments() != null && getArguments().containsKey("foreground_id")) {
            foregroundId = getArguments().getInt("foreground_id", -1);
        }

        // The null check means a repeated onActivityCreated reuses the dialog instead of building
        // a second one.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getResources().getString(R.string.login_dialog));
        }
    }

    /**
     * 获取手机验证码
     */
    @OnClick(R.id.getmobile_identify_code)
    void getMobileIdentifyCodeClick() {
        sendVerifyCode();
    }

    /**
     * 登录
     */
    @OnClick(R.id.btn_login)
    void loginClick() {
        checkLoginInput();
    }

    /**
     * Both helpers check the showing state first, so repeated show or dismiss calls from different
     * callbacks have no extra effect.
     */
    private void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The checks run in order: empty number, invalid number, empty code; only the first failure is
     * shown, and only input passing all three reaches quickLogin. The number is kept in mobile for
     * onLoginSuccess.
     */
    private void checkLoginInput() {
        if (getActivity() != null) {
            mobile = mUserMobile.getText().toString();
            if (TextUtils.isEmpty(mobile)) {
                DialogUtils.showOkDialog(getActivity(), "请填写您的手机号", null);
            } else if (!ToastUtil.isMobileNumber(mobile)) {
                DialogUtils.showOkDialog(getActivity(), "请输入正确的手机号码", null);
            } else if (TextUtils.isEmpty(mKeyCode.getText().toString())) {
                DialogUtils.showOkDialog(getActivity(), "请填写您的验证码", null);
            } else {
                quickLogin();
            }

        }
    }

    private void quickLogin() {
        DeviceUtils.hideKeyboard(getActivity());
        String phone = mUserMobile.getText().toString();
        int phoneLen = phone.length();
        // 手机号后六位作为本地保存的密码
        mobileTail = phone.substring(phoneLen - 6, phoneLen);
        if (!NetUtil.checkNetwork(getActivity())) {
            ToastUtil.showToast(getActivity(), getActivity().getString(R.string.toast_msg_no_network));
            return;
        }
        // The dialog stays up across both requests; each failure path dismisses it, while the
        // success path leaves it for fetchUserProfile to dismiss.
        showProgress();
        UserUtil.quickLogin(phone, mKeyCode.getText().toString(), ChannelUtils.getChannelName(getActivity()), new Callback() {
            @Override
            public void onState(int state, String msg, Object object) {
                // State 0 is success, and the UserData payload supplies the uid used to fetch the
                // full profile.
                if (state == 0) {
                    if (object instanceof UserData) {
                        UserData userData = (UserData) object;
                        fetchUserProfile(userData.getData().getUid());
                    } else {
                        ToastUtil.showError(getActivity(), new ErrorMessage());
                        dismissProgress();
                    }
                } else {
                    dismissProgress();
                    ToastUtil.showError(getActivity(), new ErrorMessage("", msg));
                }
            }
        });
    }

    /**
     * 根据uid获得用户信息
     *
     * @param uid 用户ID
     */
    private void fetchUserProfile(final String uid) {

        // The profile lookup is a second request; only an error code of "0" counts as a completed
        // login.
        UserApi userApi = ApiFactory.createService("https://mobile.app.example/MobileApi/json", UserApi.class);
        userApi.readUserById("a", uid, AppConstants.packageKey, new retrofit.Callback<UserProfile>() {

            @Override
            public void success(UserProfile userProfile, Response response) {
                handleProfile(userProfile, response);
            }

            public void handleProfile(UserProfile userProfile, Response response) {
                dismissProgress();
                // A null profile, or a missing or non-"0" code, goes to the error toast with the
                // profile itself.
                if (userProfile != null && userProfile.getErrorCode() != null && userProfile.getErrorCode().equals("0")) {
                    onLoginSuccess(userProfile);
                    ToastUtil2.showToast(getActivity(), "登录成功");
                } else {
                    ToastUtil.showError(getActivity(), userProfile);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dismissProgress();
                ToastUtil.showError(getActivity(), new ErrorMessage());
            }
        });
    }

    /**
     * 获取验证码
     */
    private void sendVerifyCode() {
        if (getActivity() != null) {
            String phone = mUserMobile.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                DialogUtils.showOkDialog(getActivity(), "请填写您的手机号", null);
            } else if (!ToastUtil.isMobileNumber(phone)) {
                DialogUtils.showOkDialog(getActivity(), "请输入正确的手机号码", null);
            } else if (!NetUtil.checkNetwork(getActivity())) {
                ToastUtil.showToast(getActivity(), getActivity().getString(R.string.toast_msg_no_network));
            } else {
                // The button is made unclickable before the request; a failed send makes it
                // clickable again, while a successful one starts the countdown that restores it
                // later.
                setCodeButtonEnabled(false);
                UserUtil.sendMessage(0, phone, new Callback() {
                    @Override
                    public void onState(int stateCode, String result, Object data) {
                        if (stateCode == 0) {
                            ToastUtil.showToast(getActivity(), "验证码已发送");
                            handler.sendEmptyMessage(1);
                        } else {
                            ToastUtil.showToast(getActivity(), result);
                            setCodeButtonEnabled(true);
                        }
                    }
                });
            }
        }
    }

    /**
     * Only clickability changes, so the countdown label stays visible while the button is
     * disabled.
     */
    private void setCodeButtonEnabled(boolean enable) {
        getMobileIdentifyCode.setClickable(enable);
    }

    /**
     * 登录成功的处理
     */
    private void onLoginSuccess(UserProfile userProfile) {
        if (getActivity() != null) {
            // Stores the account with the number and its last six digits as the local password;
            // nothing further happens unless this returns true.
            boolean isSuccess = UserAccountManager.getInstance(getActivity()).login(mobile, mobileTail, userProfile);
            if (isSuccess) {
                // The app-wide uid is set before favorites and history are synced for that user.
                ShockwaveApplication.uid = userProfile.getUid();
                //同步用户信息
                FavoriteHelper.syncFavorites(getActivity(), userProfile.getUid());
                HistoryHelper.syncHistory(getActivity(), userProfile.getUid());

                // Without a container id, the password screen opens as its own activity, RESULT_OK
                // is reported to the caller and this activity closes. Otherwise the host must be a
                // BackBaseActivity, and the password fragment replaces this one in that container.
                if (foregroundId == -1) {
                    Intent i = new Intent(getActivity(), UserFastAccessPasswordActivity.class);
                    i.putExtra("uid", userProfile.getUid() + "");
                    startActivity(i);
                    getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent());
                    getActivity().finish();
                } else {
                    ((BackBaseActivity) getActivity()).replaceFragment(foregroundId,
                            UserFastAccessPasswordFragment.newInstanceWithForegroundId(foregroundId, userProfile.getUid() + ""));
                }
            } else {
                ToastUtil.showToast(getActivity(), "登录失败，请重试");
            }

        }
    }

    @Override
    public void onDestroyView() {
        // Pending ticks are removed so none runs against released views once the view is gone.
        handler.removeMessages(1);
        super.onDestroyView();
    }
}
