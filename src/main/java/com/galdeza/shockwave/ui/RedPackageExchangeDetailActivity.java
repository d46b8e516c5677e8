/*
 * Shows the amount of a red-package exchange passed in the launching intent and, on creation,
 * requests the user's profile by uid from the user service. The activity is its own Retrofit
 * callback, so the response arrives in success or failure. A profile whose error code is "0" is
 * stored through UserAccountManager. The finish button returns result code 2 to the caller and
 * closes the screen.
 */
package com.galdeza.shockwave.ui;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.api.UserApi;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.UserProfile;
import com.galdeza.shockwave.ui.base.BackBaseActivity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RedPackageExchangeDetailActivity extends BackBaseActivity implements Callback<UserProfile> {

    @BindView(R.id.count)
    TextView count;
    private int uid;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redpackage_detail);
        setToolbarTitle("提现详情");
        if (getIntent().hasExtra("count")) {
            // The count extra is wrapped in currency text, so "12.5" is shown as "¥12.5元"; without
            // the extra the view keeps its layout text.
            count.setText("¥".concat(getIntent().getStringExtra("count")).concat("元"));
        }
        if (getIntent().hasExtra("uid")) {
            // Without a uid extra the field keeps its default 0, and the request below is still
            // sent with "0".
            uid = getIntent().getIntExtra("uid", 0);
        }
        // Passing this as the callback routes the response to success and failure below, on every
        // onCreate.
        ApiFactory.createService("http://mobile.vendor.example/VendorMobile/json", UserApi.class)
                .readUserById("a", String.valueOf(uid), AppConstants.packageKey, this);
    }

    @OnClick(R.id.btn_finish) void finishClick() {
        // Result code 2 is what the launching activity receives in onActivityResult.
        this.setResult(2);
        finish();
    }

    @Override public void success(UserProfile userProfile, Response response) {
        saveUserProfile(userProfile, response);
    }

    public void saveUserProfile(UserProfile profile, Response response) {
        // Only a profile with error code "0" replaces the stored one; a null body or any other
        // code leaves the stored profile unchanged.
        if (profile != null && profile.getErrorCode().equals("0")) {
            UserAccountManager.getInstance(this).saveProfile(profile);
        }
    }

    /**
     * Failures leave the stored profile untouched and show nothing.
     */
    @Override public void failure(RetrofitError error) {

    }

}
