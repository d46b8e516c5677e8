/*
 * Lets the user withdraw the whole red-packet balance. The amount field shows "count" (in cents)
 * as yuan and cannot be edited. The submit button checks the balance against "constraint", calls
 * drawRedPackage, and on success opens RedPackageExchangeDetailActivity. When that screen returns,
 * this one finishes.
 */
package com.galdeza.shockwave.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.ui.base.BackBaseActivity;
import com.galdeza.shockwave.util.ApiUrlBuilder;
import com.galdeza.shockwave.util.ToastUtil;
import com.galdeza.shockwave.util.ToastUtil2;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Withdraws the red-packet balance "count" (cents) once it reaches "constraint", then shows
 * RedPackageExchangeDetailActivity.
 */
public class RedPackageExchangeActivity extends BackBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_ui_activity_exchange_code);
        setToolbarTitle("提现");
        // All three extras default to 0 when absent. A missing uid is still sent, signed as 0.
        final int count = getExtraInt("count", 0);
        final int constraint = getExtraInt("constraint", 0);
        final int uid = getExtraInt("uid", 0);
        EditText amount = (EditText) findViewById(R.id.x_ui_code);
        amount.setText("¥".concat(ToastUtil.centsToYuan(count)));
        // The field is disabled, so the user cannot enter a partial amount. The request carries no
        // amount at all.
        amount.setEnabled(false);
        Button submit = (Button) findViewById(R.id.x_ui_submit);
        submit.setText("提现");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero balance is always refused, even when constraint is 0. For example, count
                // 500 with constraint 1000 shows "满10.00元才可提现", assuming centsToYuan formats two
                // decimals.
                if (count <= 0 || count < constraint) {
                    ToastUtil2.showToast(RedPackageExchangeActivity.this, "满" + ToastUtil.centsToYuan(constraint) + "元才可提现");
                    return;
                }
                // The sid is signed from the uid on every tap, so each attempt sends a fresh
                // signature.
                ApiFactory.getUcApi().drawRedPackage("003_003", ApiUrlBuilder.signSid(uid), new Callback<ErrorMessage>() {
                    @Override
                    public void success(ErrorMessage message, Response response) {
                        // Only error code "0" counts as success. Any other code shows the server's
                        // message.
                        if (message != null && "0".equals(message.getErrorCode())) {
                            // The detail screen receives the amount already converted to yuan
                            // text, not cents. Request code 1 makes its return end this screen.
                            startActivityForResult(new Intent(RedPackageExchangeActivity.this, RedPackageExchangeDetailActivity.class)
                                    .putExtra("count", ToastUtil.centsToYuan(count)).putExtra("uid", uid), 1);
                        } else {
                            ToastUtil2.showToast(RedPackageExchangeActivity.this, message == null ? "提现失败" : message.getErrorMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ToastUtil2.showToast(RedPackageExchangeActivity.this, "提现失败");
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This activity finishes on any result from the detail screen, whatever the request or
        // result code.
        finish();
    }
}
