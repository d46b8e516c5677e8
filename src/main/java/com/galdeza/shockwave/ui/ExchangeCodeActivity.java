/*
 * Reads a code from the text field, rejects a blank one locally, and sends the signed code with
 * the prdId extra to the order service. Only error code "0" counts as success: the activity then
 * returns RESULT_OK, posts the payment event and closes. Any other reply, a null body or a network
 * failure shows a toast and leaves the screen open for another try.
 */
package com.galdeza.shockwave.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.model.eventbus.EventPayment;
import com.galdeza.shockwave.ui.base.BackBaseActivity;
import com.galdeza.shockwave.util.ApiUrlBuilder;
import com.galdeza.shockwave.util.ToastUtil2;

import de.greenrobot.event.EventBus;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Buys the program "prdId" with a promotion code; success is announced like a paid order, so the
 * player's VIP view reloads.
 */
public class ExchangeCodeActivity extends BackBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_ui_activity_exchange_code);
        setToolbarTitle("兑换码");
        final EditText code = (EditText) findViewById(R.id.x_ui_code);
        findViewById(R.id.x_ui_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are trimmed first, so input made only of spaces counts as
                // empty.
                String promCode = code.getText().toString().trim();
                if (TextUtils.isEmpty(promCode)) {
                    ToastUtil2.showToast(ExchangeCodeActivity.this, getString(R.string.x_ui_exchange_code_hint));
                    return;
                }
                // The prdId extra is read at click time, and ApiUrlBuilder signs it together with
                // the code.
                ApiFactory.getPomApi().orderForPromCode(ApiUrlBuilder.signPromoCode(ExchangeCodeActivity.this, getExtraString("prdId"), promCode),
                        "003_003", new Callback<ErrorMessage>() {
                            @Override
                            public void success(ErrorMessage message, Response response) {
                                if (message != null && "0".equals(message.getErrorCode())) {
                                    // The result is set before finish, so the caller's
                                    // onActivityResult receives RESULT_OK.
                                    setResult(RESULT_OK);
                                    EventBus.getDefault().post(new EventPayment("1", "200"));
                                    finish();
                                } else {
                                    // A null reply falls back to a fixed failure text; otherwise
                                    // the server's own message is shown.
                                    ToastUtil2.showToast(ExchangeCodeActivity.this, message == null ? "兑换失败" : message.getErrorMessage());
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                ToastUtil2.showToast(ExchangeCodeActivity.this, "兑换失败");
                            }
                        });
            }
        });
    }
}
