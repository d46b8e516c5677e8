/*
 * Form for sending a red package to a room, paid through Alipay or WeChat. The submit button is
 * usable only while both the amount and the count fields have text. Submitting validates the
 * input, converts the amount to fen and pre-registers the package with the UC service. It then
 * starts the checked payment channel and stores the returned order id. waitingPay makes the next
 * onResume ask whether payment finished. One dialog button schedules checkOrderStatus through
 * payHandler. That call posts EventSendRedPackage and closes the screen when the server returns
 * error code "0".
 */
package com.galdeza.shockwave.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdeza.libs.pay.PayStatusCallback;
import com.galdeza.libs.util.Config;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.api.VipApi;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.model.ProductInfo;
import com.galdeza.shockwave.model.RedPackage;
import com.galdeza.shockwave.model.eventbus.EventSendRedPackage;
import com.galdeza.shockwave.ui.base.BackBaseActivity;
import com.galdeza.shockwave.util.ApiUrlBuilder;
import com.galdeza.shockwave.util.DialogUtils;
import com.galdeza.shockwave.util.PayManager;
import com.galdeza.shockwave.util.PaymentHelper;
import com.galdeza.shockwave.util.ToastUtil;
import com.galdeza.shockwave.util.ToastUtil2;
import com.galdeza.shockwave.auth.UserAccountManager;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SendRedPackageActivity extends BackBaseActivity implements PayStatusCallback {

    @BindView(R.id.layout_wxpay)    View layoutWXPay;
    @BindView(R.id.layout_alipay)    View layoutAliPay;
    @BindView(R.id.red_count)    EditText redCount;
    @BindView(R.id.red_price)    EditText redPrice;
    @BindView(R.id.red_msg)    EditText redMsg;
    @BindView(R.id.check_wxpay)    CheckBox checkWXPay;
    @BindView(R.id.check_alipay)    CheckBox checkAliPay;
    @BindView(R.id.send_redpackage)    TextView sendRedpackage;

    /**
     * Amount in fen, computed in submitRedPackage and reused when building ProductInfo.
     */
    private int priceFen;
    private String price;
    private String count;
    private String msg;
    /**
     * Returned by the payment helper or manager and used by checkOrderStatus to look up the
     * result.
     */
    private String orderId;
    private String roomId;
    /**
     * True from submit until a button in the resume dialog is pressed.
     */
    private boolean waitingPay = false;

    private ProgressDialog loadingDialog;
    private Dialog payDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_send_redpackage);
        setToolbarTitle("发红包");
        this.initViews();
    }

    private void initViews() {
        // Alipay is the default channel, and submit stays off until both fields have text.
        setPaymentChannel(true);
        setSubmitEnabled(false);
        if (getIntent().hasExtra("roomId")) {
            roomId = getIntent().getStringExtra("roomId");
        }
        redPrice.addTextChangedListener(priceWatcher);
        // INVISIBLE rather than GONE keeps the WeChat row's space in the layout when WeChat is
        // absent.
        layoutWXPay.setVisibility(ToastUtil.isWeChatInstalled(this) ? View.VISIBLE : View.INVISIBLE);
        redCount.addTextChangedListener(countWatcher);
    }

    private void setPaymentChannel(boolean alipay) {
        checkAliPay.setChecked(alipay);
        checkWXPay.setChecked(!alipay);
    }

    @OnClick({R.id.check_wxpay, R.id.check_alipay, R.id.send_redpackage}) void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_wxpay:
                // Setting both boxes keeps exactly one channel checked; the switch happens only
                // when a room id was passed.
                if (!TextUtils.isEmpty(roomId)) {
                    setPaymentChannel(false);
                }
                break;
            case R.id.check_alipay:
                if (!TextUtils.isEmpty(roomId)) {
                    setPaymentChannel(true);
                }
                break;
            case R.id.send_redpackage:
                // Submitting requires a logged-in user, as judged by checkLogin.
                if (ToastUtil2.checkLogin(this)) {
                    submitRedPackage();
                }
                break;
        }
    }

    private TextWatcher priceWatcher = new TextWatcher() {

        // Holds the dot position from the latest edit and is recomputed before each use.
        int dotIndex = -1;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = null;
            String price = null;
            if (s != null) {
                text = s.toString();
            }
            // Despite its name, this local holds the count field's text, so submit turns on only
            // when both fields are filled.
            price = redCount.getText().toString();
            setSubmitEnabled(!TextUtils.isEmpty(text) && !TextUtils.isEmpty(price));
            if (s == null || s.length() == 0) {
                return;
            }
            int len = text.length();
            // Trims to two decimals: for "12.345", dotIndex is 2 and len 6 > 5, so delete(5, 6)
            // leaves "12.34". The delete fires this watcher again, and that pass finds len 5 and
            // changes nothing.
            if (text.contains(".")) {
                dotIndex = text.lastIndexOf(".");
                if (len > dotIndex + 3) {
                    s.delete(dotIndex + 3, len);
                }
            }
        }
    };

    private TextWatcher countWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = null;
            String price = null;
            if (s != null) {
                text = s.toString();
            }
            // Mirrors priceWatcher: this local holds the amount field's text.
            price = redPrice.getText().toString();
            setSubmitEnabled(!TextUtils.isEmpty(text) && !TextUtils.isEmpty(price));
        }
    };


    @Override public void onResume() {
        super.onResume();
        // waitingPay is set on submit, so the first resume afterwards, usually on returning from
        // the payment app, asks whether payment finished.
        if (waitingPay) {
            payDialog = DialogUtils.showTwoButtonNewDialog(this, "取消", "已支付",
                    "是否完成支付？", new DialogUtils.ConfirmListener() {
                        @Override public void onPositive() {
                            waitingPay = false;
                            payDialog.dismiss();
                        }

                        @Override public void onNegative() {
                            waitingPay = false;
                            // Message 1 is handled by payHandler after 1000 ms and runs
                            // checkOrderStatus.
                            payHandler.sendEmptyMessageDelayed(1, 1000);
                            payDialog.dismiss();
                            ToastUtil2.showWaiting(getApplicationContext(), null);
                        }
                    });
            // Not cancelable, so the dialog only closes through a button, and each button clears
            // waitingPay.
            payDialog.setCancelable(false);
        }
    }

    @Override protected void onPause() {
        super.onPause();
        // If the dialog is dismissed here without an answer, waitingPay stays true and the dialog
        // is shown again on the next resume.
        if (payDialog != null) {
            payDialog.dismiss();
        }
        this.hideLoading();
    }

    /**
     * Created during field initialisation on the main thread, so messages are handled there and
     * checkOrderStatus starts on the UI thread.
     */
    private Handler payHandler = new Handler() {

        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                checkOrderStatus();
            }
        }
    };

    private void checkOrderStatus() {
        // Looks up the payment result by the stored orderId and the app id from Config.
        ApiFactory.createService("http://apps.pay.vendor.example", VipApi.class).sendRedPackageResult(orderId, Config.getAppId(), new Callback<RedPackage>() {
            @Override public void success(RedPackage r, Response response) {
                if (r != null && r.getErrorCode().equals("0")) {
                    // On error code "0" the package data is posted to EventBus subscribers before
                    // the screen closes.
                    EventBus.getDefault().post(new EventSendRedPackage(r.getData()));
                    ToastUtil2.showSuccess(getApplicationContext(), "");
                    finish();
                } else {
                    ToastUtil2.showFailure(getApplicationContext(), null);
                }
            }

            @Override public void failure(RetrofitError error) {
                ToastUtil2.showFailure(getApplicationContext(), null);
            }

        });
    }

    private void submitRedPackage() {
        // Checks run in order: count present, amount valid, message at most 25 characters; the
        // first failure shows its toast and stops.
        msg = redMsg.getText().toString();
        count = redCount.getText().toString();
        redCount.setSelection(redCount.getText().length());
        price = redPrice.getText().toString();
        if (TextUtils.isEmpty(count)) {
            ToastUtil2.showToast(this, "输入红包个数");
        } else if (!isValidAmount(price)) {
            ToastUtil2.showToast(this, "输入正确金额嘛");
        } else if(!TextUtils.isEmpty(msg) && msg.length() > 25){
            ToastUtil2.showToast(this, "祝福语不能超过25字");
        } else {
            if (TextUtils.isEmpty(msg)) {
                // An empty message becomes the default string resource; a non-empty one aborts
                // submission when checkInputInvalid returns true.
                msg = getString(R.string.send_redpackage_msg);
            } else if (ToastUtil2.checkInputInvalid(this, "红包描述", msg)) {
                return;
            }
            // 四舍五入为分，避免浮点误差
            priceFen = (int) Math.round(Double.valueOf(price) * 100);
            // Set before the network call, so the next onResume asks about payment even if
            // pre-registration fails.
            waitingPay = true;
            // The amount is sent in fen as a string: "0.29" times 100 is 28.999999999999996, which
            // rounds to 29.
            ApiFactory.getUcApi().preSendRedPackage("003_003", ApiUrlBuilder.signRoomPackage(roomId, msg, String.valueOf(priceFen), count, UserAccountManager.getInstance(this).getProfile().getUid()), new Callback<ErrorMessage>() {
                @Override public void success(ErrorMessage resultData, Response response) {
                    if (resultData != null) {
                        // Error code "0" starts the checked channel; any other code shows the
                        // server's message and no payment starts.
                        if (resultData.getErrorCode().equals("0")) {
                            ProductInfo productInfo = buildProductInfo(msg, priceFen, count);
                            if (checkWXPay.isChecked()) {
                                startWxPay(productInfo);
                            } else {
                                startAliPay(productInfo);
                            }
                        } else {
                            ToastUtil2.showToast(SendRedPackageActivity.this, resultData.getErrorMessage());
                        }
                    } else {
                        ToastUtil2.showToast(SendRedPackageActivity.this, "请求数据失败");
                    }
                }

                @Override public void failure(RetrofitError error) {
                    ToastUtil2.showToast(SendRedPackageActivity.this, "请求数据失败");
                }
            });
        }


    }

    private void startAliPay(ProductInfo productInfo) {
        // The loading dialog stays until onStartCallPayPage or onFail hides it.
        this.showLoading();
        PaymentHelper helper = new PaymentHelper(this);
        orderId = helper.buildPayRequest(productInfo, this, this);
    }

    private void startWxPay(ProductInfo productInfo) {
        this.showLoading();
        PayManager payManager = new PayManager(this);
        orderId = payManager.buildPayOrder(productInfo, this, this);
    }


    /**
     * Fills ProductInfo in the order room id, count, amount in fen, message.
     */
    public ProductInfo buildProductInfo(String msg, int price, String count) {
        return new ProductInfo(roomId, count, price, msg);
    }

    private boolean isValidAmount(String price) {
        // Rejects empty input, a lone ".", and any amount not above zero, so "0.00" gives 0 and is
        // invalid.
        return !(TextUtils.isEmpty(price) || price.equals(".")
                || Double.valueOf(price) * 100 <= 0);
    }

    private void setSubmitEnabled(boolean enable) {
        if (enable) {
            // Both the background and clickability change, so a disabled button also ignores taps.
            sendRedpackage.setBackgroundResource(R.drawable.redpackage_input_money);
            sendRedpackage.setClickable(true);
        } else {
            sendRedpackage.setBackgroundResource(R.drawable.bg_redpackage_input_money_none);
            sendRedpackage.setClickable(false);
        }
    }

    @Override
    public void onStartCallPayPage(int payType) {
        hideLoading();
    }

    @Override
    public void onSuccess(int payType) {

    }

    @Override
    public void onFail(int payType, int errCode, String errInfo) {
        hideLoading();
    }

    private void showLoading() {
        // A single dialog is created on first use and reused; calling this while it is showing
        // does nothing.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(this);
                loadingDialog.setMessage(getString(R.string.pay_loading));
            }
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Does nothing when the dialog was never created or is already hidden.
            loadingDialog.cancel();
        }
    }
}
