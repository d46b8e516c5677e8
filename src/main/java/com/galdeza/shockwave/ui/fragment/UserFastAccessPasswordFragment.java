/*
 * Lets a user who just signed in by code set a password. On activity creation it reads the uid
 * from its arguments and posts an EventUserLogin carrying the host intent's callback extra, or an
 * empty string when there is none. Tapping login rejects an empty password and otherwise sends a
 * signed update request; an error code of "0" shows the server message and closes the host
 * activity, and any other reply shows an error.
 */
package com.galdeza.shockwave.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.api.UserApi;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.model.eventbus.EventUserLogin;
import com.galdeza.shockwave.ui.base.BaseBindFragment;
import com.galdeza.shockwave.util.ToastUtil;
import com.galdeza.shockwave.util.ApiSignUtil;
import com.galdeza.shockwave.util.DeviceUtils;
import com.galdeza.shockwave.util.DialogUtils;
import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserFastAccessPasswordFragment extends BaseBindFragment {

    @BindView(R.id.input_password)
    EditText mPasswordEdit;

    private String uid, password;

    /**
     * Used when the fragment is hosted without a container id; newInstanceWithForegroundId also
     * stores that id.
     */
    public static UserFastAccessPasswordFragment newInstance(String uid) {
        UserFastAccessPasswordFragment fragment = new UserFastAccessPasswordFragment();
        Bundle args = new Bundle();
        args.putString("uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    public static UserFastAccessPasswordFragment newInstanceWithForegroundId(int foregroundId, String uid) {
        UserFastAccessPasswordFragment fragment = new UserFastAccessPasswordFragment();
        Bundle args = new Bundle();
        args.putInt("foreground_id", foregroundId);
        args.putString("uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fast_access_password;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // uid stays null when the argument is missing.
        if (getArguments() != null && getArguments().containsKey("uid")) {
            uid = getArguments().getString("uid");
        }
        String callback = "";
        if (getActivity().getIntent().hasExtra("callback")) {
            callback = getActivity().getIntent().getStringExtra("callback");
        }
        // The event is posted each time onActivityCreated runs, so recreating the fragment posts
        // it again.
        EventBus.getDefault().post(new EventUserLogin(callback));
    }

    @OnClick(R.id.btn_login)
    void loginClick() {
        validateInput();
    }

    private void validateInput() {
        // Kept in the field so submitPassword sends exactly the text that passed the empty check.
        password = mPasswordEdit.getText().toString();
        if (TextUtils.isEmpty(password)) {
            DialogUtils.showOkDialog(getActivity(), "请填写您的密码", null);
        } else {
            submitPassword();
        }
    }

    private void submitPassword() {
        DeviceUtils.hideKeyboard(getActivity());
        UserApi userApi = ApiFactory.createService("https://mobile.app.example/MobileApi/json", UserApi.class);
        // The request body is built by ApiSignUtil from the key "pwd", the uid and the password.
        userApi.updateUserInfo(ApiSignUtil.signValueRequest("pwd", String.valueOf(uid), password), new Callback<ErrorMessage>() {
            @Override
            public void success(ErrorMessage errorModel, Response response) {
                handleResult(errorModel, response);
            }

            // On network failure a toast is shown and the screen stays open.
            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null) {
                    ToastUtil.showToast(getActivity(), "提交失败");
                }
            }

            public void handleResult(ErrorMessage errorModel, Response response) {
                // Success needs code "0"; finish runs only while attached, so a reply arriving
                // after detach changes nothing.
                if (errorModel != null && errorModel.getErrorCode().equals("0")) {
                    if (getActivity() != null) {
                        ToastUtil.showToast(getActivity(), errorModel.getErrorMessage());
                        getActivity().finish();
                    }
                } else {
                    // With a null reply the extra text is empty; otherwise it is the server's
                    // message after a failure prefix.
                    ToastUtil.showError(getActivity(), errorModel, errorModel == null ? "" : "提交失败:" + errorModel.getErrorMessage());
                }
            }
        });
    }
}
