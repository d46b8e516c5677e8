/*
 * Drives the login screen: a username and password form plus WeChat, QQ and Weibo sign-in buttons,
 * each started only after a network check. Every path hands its credentials to UserUtil with this
 * fragment as the Callback. When onState reports code 0, requestLogin fetches the full UserProfile
 * over Retrofit, and handleLoginProfile then stores the account, syncs favorites and history,
 * posts EventUserLogin and closes the screen. The thirdPartyLogin flag, set just before each
 * UserUtil call, tells handleLoginProfile which credentials to store. Sign-in outcomes from the
 * three platforms are kept in thirdPartyErrorCode and reported by onResume, and the one progress
 * dialog is closed on every failure path.
 */
package com.galdeza.shockwave.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.galdeza.lib.analytics.GaldeZaProbe;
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
import com.galdeza.shockwave.ui.base.BaseActivity;
import com.galdeza.shockwave.ui.base.BaseBindFragment;
import com.galdeza.shockwave.util.AppPreferences;
import com.galdeza.shockwave.util.ChannelUtils;
import com.galdeza.shockwave.util.DeviceUtils;
import com.galdeza.shockwave.util.DialogUtils;
import com.galdeza.shockwave.util.FavoriteHelper;
import com.galdeza.shockwave.util.HistoryHelper;
import com.galdeza.shockwave.util.LogUtils;
import com.galdeza.shockwave.util.ShareHelper;
import com.galdeza.shockwave.util.ToastUtil;
import com.galdeza.shockwave.util.ToastUtil2;

import java.util.HashMap;

import de.greenrobot.event.EventBus;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserLoginFragment extends BaseBindFragment implements Callback {

    @BindView(R.id.input_username)
    EditText mUsername;
    @BindView(R.id.input_password)
    EditText mPassword;
    /**
     * Hidden in onActivityCreated when ToastUtil.isWeChatInstalled returns false.
     */
    @BindView(R.id.btn_weixin_sso)
    View btn_weixin_sso;
    
    /**
     * Container id handed to replaceFragment when switching to registration; stays 0 when the
     * arguments lack the key.
     */
    private int foregroundId;

    private AppPreferences userHelper;

    /**
     * Created once in onActivityCreated; the null checks in the show and dismiss helpers cover
     * calls made before that.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Chooses which credentials handleLoginProfile stores, so it must be set before the UserUtil
     * call whose result will arrive in onState.
     */
    private boolean thirdPartyLogin = false;
    /**
     * Pending platform sign-in outcome, shown by onResume and then reset to 0: WeChat sets 2 or 3,
     * QQ 4 or 5, Weibo 6 or 7, with odd values meaning a cancel and even values a failure.
     */
    private int thirdPartyErrorCode = 0;

    /**
     * The id goes into the arguments bundle rather than a field, so it is still there when the
     * fragment is re-created.
     */
    public static UserLoginFragment newInstance(int foregroundId) {
        UserLoginFragment fragment = new UserLoginFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("foreground_id", foregroundId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userHelper = AppPreferences.getInstance(getActivity());
        ((BaseActivity) getActivity()).setToolbarTitle("登录");

        // Guarded so that a repeated onActivityCreated on the same instance reuses the existing
        // dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getResources().getString(R.string.login_dialog));
        }
        if (getArguments() != null && getArguments().containsKey("foreground_id")) {
            foregroundId = getArguments().getInt("foreground_id", -1);
        }

        btn_weixin_sso.setVisibility(ToastUtil.isWeChatInstalled(getActivity()) ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.btn_login, R.id.btn_weixin_sso, R.id.btn_qq_sso, R.id.btn_sina_sso})
    void OnClick(View view) {
        // Each login starts only when ToastUtil2.checkNetwork returns true; otherwise no dialog is
        // shown and nothing is sent.
        switch (view.getId()) {
            case R.id.btn_login:
                //密码登录
                if (ToastUtil2.checkNetwork(getActivity())) {
                    loginWithPassword();
                }
                break;
            case R.id.btn_weixin_sso:
                //微信登录
                if (ToastUtil2.checkNetwork(getActivity())) {
                    loginWithWeChat();
                }

                break;
            case R.id.btn_qq_sso:
                //QQ登录
                if (ToastUtil2.checkNetwork(getActivity())) {
                    loginWithQq();
                }
                break;
            case R.id.btn_sina_sso:
                //微博登录
                if (ToastUtil2.checkNetwork(getActivity())) {
                    loginWithSinaWeibo();
                }
                break;
        }
    }

    void loginWithPassword() {
        String username = mUsername.getText().toString();
        String password = mPassword.getText().toString();

        // Checks run in order: empty username, username format, empty password, password format;
        // the first failing check ends the method without contacting the server.
        if (TextUtils.isEmpty(username)) {
            DialogUtils.showOkDialog(getActivity(), "请填写您的账号", null);
        } else if (ToastUtil2.checkInputInvalid(getActivity(), "用户名", username)) {
            return;
        } else if (TextUtils.isEmpty(password)) {
            DialogUtils.showOkDialog(getActivity(), "请填写您的密码", null);
        } else if (ToastUtil2.checkInputInvalid(getActivity(), "密码", password)) {
        } else {
            DeviceUtils.hideKeyboard(getActivity());
            showProgressDialog();
            // Cleared here so that an earlier platform sign-in on this fragment cannot make
            // handleLoginProfile store the wrong credentials.
            thirdPartyLogin = false;
            // The result arrives in onState; the dialog stays up until that path dismisses it.
            UserUtil.login(username, password, ChannelUtils.getChannelName(getActivity()), this);
        }
    }

    void loginWithSinaWeibo() {
        DeviceUtils.hideKeyboard(getActivity());
        showProgressDialog();
        // ShareHelper fetches the platform's user info and reports to this listener; every branch
        // except the one that continues to the server must dismiss the dialog shown above.
        ShareHelper.showPlatformUser(getActivity(), SinaWeibo.NAME, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // A null or empty map counts as a failure and sets the same code 6 that onError
                // sets.
                if (hashMap != null && hashMap.size() > 0) {
                    PlatformDb p = platform.getDb();
                    String uid = p.getUserId();
                    String uname = (String) hashMap.get("name");
                    String city = (String) hashMap.get("location");
                    String gender = (String) hashMap.get("gender");
                    String head_img = (String) hashMap.get("profile_image_url");
                    thirdPartyLogin = true;
                    // This Weibo path passes platform code 1; the QQ and WeChat paths pass 2 and
                    // 3.
                    UserUtil.thirdPartyLogin(1, uid, uname, gender, city, head_img, ChannelUtils.getChannelName(getActivity()),
                            UserLoginFragment.this);
                } else {
                    dismissProgressDialog();
                    LogUtils.showToast("发生错误onComplete：" + i);
                    thirdPartyErrorCode = 6;
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                dismissProgressDialog();
                LogUtils.showToast("发生错误onError：" + i);
                thirdPartyErrorCode = 6;
            }

            @Override
            public void onCancel(Platform platform, int i) {
                dismissProgressDialog();
                LogUtils.showToast("发生错误onCancel：" + i);
                // Cancelling sets the odd code, so onResume shows the cancel toast instead of the
                // failure toast.
                thirdPartyErrorCode = 7;
            }
        });
    }

    void loginWithQq() {
        DeviceUtils.hideKeyboard(getActivity());
        showProgressDialog();
        ShareHelper.showPlatformUser(getActivity(), QZone.NAME, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (hashMap != null && hashMap.size() > 0) {
                    PlatformDb p = platform.getDb();
                    String uid = p.getUserId();
                    String uname = (String) hashMap.get("nickname");
                    String city = (String) hashMap.get("city");
                    String head_img = hashMap.get("figureurl_qq_2").toString();

                    String gender_str = (String) hashMap.get("gender");
                    // Maps the gender text to "m" or "f" and leaves any other value as "n"; for
                    // example "女" yields "f".
                    String gender = "n";
                    if (gender_str.equals("男")) {
                        gender = "m";
                    } else if (gender_str.equals("女")) {
                        gender = "f";
                    }
                    thirdPartyLogin = true;
                    UserUtil.thirdPartyLogin(2, uid, uname, gender, city, head_img, ChannelUtils.getChannelName(getActivity()),
                            UserLoginFragment.this);
                } else {
                    dismissProgressDialog();
                    LogUtils.showToast("发生错误onComplete：" + i);
                    thirdPartyErrorCode = 4;
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                dismissProgressDialog();
                LogUtils.showToast("发生错误onError：" + i);
                thirdPartyErrorCode = 4;
            }

            @Override
            public void onCancel(Platform platform, int i) {
                dismissProgressDialog();
                LogUtils.showToast("发生错误onCancel：" + i);
                thirdPartyErrorCode = 5;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Platform sign-in can leave this screen, and returning resumes the fragment, so a dialog
        // left from the attempt is closed here.
        dismissProgressDialog();

        // Example: a cancelled QQ login leaves 5, which falls in the cancel group; 0 matches no
        // case and shows nothing.
        switch (thirdPartyErrorCode) {
            case 1:
            case 3:
            case 5:
            case 7:
                ToastUtil2.showToast(getActivity(), "取消第三方登录");
                break;
            case 2:
            case 4:
            case 6:
                ToastUtil2.showToast(getActivity(), "第三方登录失败，请重新登录");
                break;
        }
        // Reset so that the same outcome is not shown again on the next resume.
        thirdPartyErrorCode = 0;
    }

    void loginWithWeChat() {
        DeviceUtils.hideKeyboard(getActivity());
        showProgressDialog();
        ShareHelper.showPlatformUser(getActivity(), Wechat.NAME, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (hashMap != null && hashMap.size() > 0) {
                    // Unlike the other two paths, the uid comes from the map's unionid entry and
                    // the user name comes from PlatformDb.
                    String uid = (String) hashMap.get("unionid");
                    String uname = platform.getDb().getUserName();
                    String city = (String) hashMap.get("city");
                    String gender = "n";
                    String head_img = (String) hashMap.get("headimgurl");
                    String openId = (String) hashMap.get("openid");
                    // A sex value of 1 gives "m", 2 gives "f", and any other value keeps "n".
                    int gender_int = (Integer) hashMap.get("sex");
                    if (gender_int == 1) {
                        gender = "m";
                    } else if (gender_int == 2) {
                        gender = "f";
                    }

                    thirdPartyLogin = true;
                    UserUtil.thirdPartyLogin(3, uid, uname, gender, city, head_img, ChannelUtils.getChannelName(getActivity()),
                            UserLoginFragment.this);
                } else {
                    dismissProgressDialog();
                    LogUtils.showToast("发生错误onComplete：" + i);
                    thirdPartyErrorCode = 2;
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                dismissProgressDialog();
                // This branch only logs, but code 2 still makes onResume show the failure toast.
                Log.d("user login ", "发生错误onError：" + i);
                thirdPartyErrorCode = 2;
            }

            @Override
            public void onCancel(Platform platform, int i) {
                dismissProgressDialog();
                LogUtils.showToast("发生错误onCancel：" + i);
                thirdPartyErrorCode = 3;
            }
        });
    }    

    /**
     * Puts the registration fragment into the foregroundId container and passes the same container
     * id on to it.
     */
    @OnClick(R.id.tv_register)
    void registerClick() {
        ((BaseActivity) getActivity()).replaceFragment(foregroundId, UserFastAccessFragment.newInstance(foregroundId));
    }

    @OnClick(R.id.tv_forgot_pwd)
    void forgotPasswordClick() {
        // Opens the password-recovery page in WebViewActivity, with the screen title passed as the
        // "title" extra.
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.setData(Uri.parse("http://www.videoapp.example/user/pass.action"));
        intent.putExtra("title", "找回密码");
        startActivity(intent);
    }

    private void showProgressDialog() {
        // The isShowing checks let both helpers be called repeatedly from overlapping paths
        // without error.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Reached only after the server returned errorCode "0" for the profile request.
     */
    private void handleLoginProfile(final UserProfile profile) {
        final Activity activity = getActivity();
        // The request can finish after the fragment has detached; without an activity there is
        // nothing to store into or close.
        if (activity == null) {
            return;
        }
        boolean success;
        // Platform sign-ins store the profile's user name with a fixed string as the password,
        // while password logins store whatever the form fields still hold.
        if (thirdPartyLogin) {
            success = UserAccountManager.getInstance(activity).login(profile.getUname(), "education",
                    profile);
        } else {
            success = UserAccountManager.getInstance(activity).login(mUsername.getText().toString(),
                    mPassword.getText().toString(), profile);
        }
        // On failure the screen stays open, and no sync or login event takes place.
        if (!success) {
            ToastUtil.showToast(activity, "登录失败，请重试");
            return;
        }
        // Publishes the uid on ShockwaveApplication, then starts favorite and history sync for
        // that uid.
        ShockwaveApplication.uid = profile.getUid();
        FavoriteHelper.syncFavorites(activity, profile.getUid());
        HistoryHelper.syncHistory(activity, profile.getUid());
        // Stays an empty string when the launching intent has no "callback" extra, and is
        // forwarded unchanged in EventUserLogin.
        String callback = "";
        if (activity.getIntent() != null && activity.getIntent().hasExtra("callback")) {
            callback = activity.getIntent().getStringExtra("callback");
        }
        EventBus.getDefault().post(new EventUserLogin(callback));
        ((BaseActivity) activity).popBackOrFinish();
    }

    @Override
    public void onDestroyView() {
        // Closes the dialog before the view is torn down, so a request still in flight cannot
        // leave it showing.
        dismissProgressDialog();
        super.onDestroyView();
    }

    @Override
    public void onState(int code, String description, Object originData) {
        // Code 0 with a UserData payload moves on to the profile request; code 0 with any other
        // payload, or any nonzero code, ends the attempt with an error toast, and only the nonzero
        // case carries the description.
        if (code == 0) {//正常
            if (originData instanceof UserData) {
                requestLogin(((UserData) originData).getData().getUid());
            } else {
                ToastUtil.showError(getActivity(), new ErrorMessage());
                dismissProgressDialog();
            }
        } else {
            dismissProgressDialog();
            ToastUtil.showError(getActivity(), new ErrorMessage("", description));
        }
    }

    /**
     * Second step: loads the full UserProfile for the uid that UserUtil returned, after recording
     * a "login" event through GaldeZaProbe. The dialog stays up until one of the Retrofit
     * callbacks runs.
     */
    private void requestLogin(String uid) {
        GaldeZaProbe.onEvent("login");
        UserApi userApi = ApiFactory.createService("http://mobile.videoapp.example/MobileApi/json", UserApi.class);
        retrofit.Callback<UserProfile> userCallback = new retrofit.Callback<UserProfile>() {
            @Override
            public void success(UserProfile userProfile, Response response) {
                dismissProgressDialog();
                // Only an errorCode of exactly "0" counts as success; a null profile or any other
                // code goes to showError.
                if (userProfile != null && userProfile.getErrorCode() != null && userProfile
                        .getErrorCode().equals("0")) {
                    handleLoginProfile(userProfile);
                    ToastUtil2.showToast(getActivity(), "登录成功");
                } else {
                    ToastUtil.showError(getActivity(), userProfile);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dismissProgressDialog();
                // Any RetrofitError is reported through a generic ErrorMessage.
                ToastUtil.showError(getActivity(), new ErrorMessage());
            }
        };
        userApi.readUserById("a", uid, AppConstants.packageKey, userCallback);
    }
}
