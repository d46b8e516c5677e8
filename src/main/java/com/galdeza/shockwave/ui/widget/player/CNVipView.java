/*
 * Shows a purchase overlay for a player. It asks a licence endpoint whether the current program is
 * already bought, and then either hides itself or builds purchase options from the choices the
 * endpoint returns. Control runs from setVipProductId to requestVipState, then to checkCallback,
 * then to applyCheckResult. That last step sets the paid and checked flags and notifies the
 * VipStateListener. Click handlers first require a logged-in user and then start one of several
 * flows: coupon, membership package, single purchase or redeem code. A successful coupon use, or a
 * payment event received over EventBus while the view is attached, runs the check again.
 */
package com.galdeza.shockwave.ui.widget.player;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.api.VipApi;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.CheckVideoChoicesItem;
import com.galdeza.shockwave.model.CheckVideoPage;
import com.galdeza.shockwave.model.CheckVideoResult;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.model.ProductInfo;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.model.VipPage;
import com.galdeza.shockwave.model.eventbus.EventPayment;
import com.galdeza.shockwave.ui.ExchangeCodeActivity;
import com.galdeza.shockwave.ui.UserLoginActivity;
import com.galdeza.shockwave.ui.base.BaseActivity;
import com.galdeza.shockwave.ui.fragment.VipOrderChoiceDialogFragment;
import com.galdeza.shockwave.ui.fragment.VipOrderInfoDialogFragment;
import com.galdeza.shockwave.util.ApiUrlBuilder;
import com.galdeza.shockwave.util.DialogUtils;
import com.galdeza.shockwave.util.LogUtils;
import com.galdeza.shockwave.util.ProgramDisplayHelper;
import com.galdeza.shockwave.util.ToastUtil2;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The visibility of the whole view is the main signal: GONE when the program is not a VIP program
 * or is already bought, VISIBLE after any other check answer. Inside it, showVipLayout switches
 * between layoutVip, which holds the purchase options, and layoutVipTime, which holds the trial
 * banner.
 */
public class CNVipView extends RelativeLayout {
    @BindView(R.id.vip_time_close)
    ImageView vipTimeClose;
    @BindView(R.id.vip_time_content)
    TextView vipTimeContent;
    @BindView(R.id.layout_vip_time)
    View layoutVipTime;
    @BindView(R.id.layout_vip)
    View layoutVip;
    @BindView(R.id.left_free)
    TextView leftFree;
    @BindView(R.id.use_vip_layout)
    View useVipLayout;
    @BindView(R.id.use_vip)
    TextView useVip;
    @BindView(R.id.vip_price)
    TextView vipPrice;
    @BindView(R.id.buy_vip)
    TextView buyVip;
    @BindView(R.id.buy_vip_layout)
    View buyVipLayout;
    @BindView(R.id.use_code)
    TextView useCode;
    @BindView(R.id.pay_order_title)
    TextView payOrderTitle;
    @BindView(R.id.login)
    TextView login;
    @BindView(R.id.click_refresh)
    TextView clickRefresh;

    /**
     * onVipPurchased fires on check code "0". onVipUnavailable fires when a check has no usable
     * choices. onVipStateRefreshed fires after every non-purchased check and when the banner text
     * is tapped.
     */
    public interface VipStateListener {
        void onVipStateRefreshed();

        void onVipPurchased();

        void onVipUnavailable();
    }

    private VipStateListener listener;
    /**
     * Stays true until the first non-purchased check result is applied. setVipProductId sets it
     * back, so a new program starts with the trial banner instead of the options panel.
     */
    private boolean initialState = true;
    /**
     * paid and checked are read together only by needsRefresh.
     */
    private boolean paid = false;
    private boolean checked = false;
    private CheckVideoResult checkResult;
    /**
     * Cached by ensureLoggedIn and refreshLoginState; 0 means the profile has no logged-in user.
     */
    private int userId;
    /**
     * Amount as received from the "single" choice, before the divide by 100 used for display. It
     * keeps the value from the last check that had a "single" choice, and getProductInfo passes it
     * to the order dialog.
     */
    private int price;
    /**
     * Set by showCouponDialog; couponCallback dismisses it on both success and failure.
     */
    private Dialog confirmDialog;
    /**
     * Created on first use by showPayLoading and reused after that.
     */
    private ProgressDialog progressDialog;
    private Program program;

    public CNVipView(Context context) {
        this(context, null);
    }

    public CNVipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CNVipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before binding, because every bound field is
        // looked up inside it.
        inflate(getContext(), R.layout.cnplayer_vip, this);
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here pairs with onEvent, so payment results reach the view only while it is
        // on screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        // Closes any payment spinner so it is not left showing after the view leaves the window.
        dismissPayLoading();
    }

    /**
     * A null program is ignored and the previous program is kept. Any other program starts a fresh
     * check, or hides the view when it is not a VIP program.
     */
    public void setVipProductId(Program program) {
        if (program != null) {
            this.program = program;
            initialState = true;

            if (isProgramPlayable()) {
                requestVipState();
            } else {
                setVisibility(GONE);
            }
        }
    }

    private void requestVipState() {
        // Sends the signed ids and VIP flag of the current program; the answer arrives in
        // checkCallback. program must already be set.
        ApiFactory.createService("http://lic.video.example", VipApi.class)
                .checkVideo(ApiUrlBuilder.signProductOrder(getContext(), program.getOnePomID(),
                        program.getPackagePomID(), program.getVipFlag()), "003_003", checkCallback);
    }


    /**
     * true shows the options and title and hides the banner; false does the reverse.
     */
    public void showVipLayout(boolean show) {
        layoutVip.setVisibility(show ? VISIBLE : GONE);
        payOrderTitle.setVisibility(show ? VISIBLE : GONE);
        layoutVipTime.setVisibility(show ? GONE : VISIBLE);
    }

    public void setListener(VipStateListener listener) {
        this.listener = listener;
    }

    private Callback<CheckVideoPage> checkCallback = new Callback<CheckVideoPage>() {
        @Override
        public void success(CheckVideoPage checkVideoPage, Response response) {
            handleCheckResult(checkVideoPage, response);
        }

        @Override
        public void failure(RetrofitError error) {
        }

        protected void handleCheckResult(CheckVideoPage checkVideoPage, Response response) {
            applyCheckResult(checkVideoPage);
        }
    };

    /**
     * Handles three outcomes. Code "0" means the program is bought. Code "-1" with a result means
     * options are built from its choices. Anything else, including a null page, shows a generic
     * title and a toast.
     */
    private void applyCheckResult(CheckVideoPage page) {
        // Set before branching, so needsRefresh reflects any answered check, whatever its code.
        checked = true;
        if (page != null && page.getErrorCode().equals("0")) {
            LogUtils.showToast("PAY 订购关系 :" + new Gson().toJson(page));
            paid = true;
            setVisibility(GONE);
            clickRefresh.setVisibility(GONE);
            if (listener != null) {
                listener.onVipPurchased();
            }
        } else {
            if (page != null && page.getErrorCode().equals("-1") && page.getResult() != null) {
                checkResult = page.getResult();
                payOrderTitle.setText(checkResult.getTitle());
                //重置显示为不可見
                leftFree.setVisibility(INVISIBLE);
                useVip.setVisibility(INVISIBLE);
                useVipLayout.setVisibility(GONE);
                vipPrice.setVisibility(INVISIBLE);
                buyVip.setVisibility(INVISIBLE);
                buyVipLayout.setVisibility(GONE);
                useCode.setVisibility(INVISIBLE);
                clickRefresh.setVisibility(GONE);
                refreshLoginState();

                // First pass: true if any choice is "freeCoupon" or "recharge". It is computed
                // before the second loop so that "single" pricing can use it wherever that choice
                // sits in the list.
                boolean isSpreadByTime = false;

                for (CheckVideoChoicesItem item : checkResult.getChoices()) {
                    String id =  item.getChoiceId();
                    isSpreadByTime |= "freeCoupon".equals(id) || "recharge".equals(id);
                }

                // Second pass. Unknown ids are ignored. "member", "freeCoupon" and "recharge" all
                // write useVip's label, so whichever comes last wins.
                for (CheckVideoChoicesItem item : checkResult.getChoices()) {
                    switch (item.getChoiceId()) {
                        case "member":
                            //开通会员
                            useVip.setVisibility(VISIBLE);
                            useVipLayout.setVisibility(VISIBLE);
                            useVip.setText("开通会员");
                            break;
                        case "freeCoupon":
                            //使用免费券
                            if (item.getValues() != null && item.getValues().size() > 0) {
                                useVip.setVisibility(VISIBLE);
                                useVipLayout.setVisibility(VISIBLE);

                                // buyVipLayout was reset to GONE above, so left alignment applies
                                // only when a "single" choice came earlier in the list.
                                if (buyVipLayout.getVisibility() == VISIBLE) {
                                    leftFree.setGravity(Gravity.LEFT);
                                } else {
                                    leftFree.setGravity(Gravity.CENTER_HORIZONTAL);
                                }

                                useVip.setText("使用会员免费券");
                                // The first value is the remaining count. For example, a value of
                                // 3 produces "剩余免费券3张" with only "3" coloured.
                                String left = String.valueOf(item.getValues().get(0).getValue());
                                leftFree.setVisibility(VISIBLE);
                                leftFree.setText(buildColoredText("剩余免费券", left, "张"));
                            }
                            break;
                        case "recharge":
                            //续费会员
                            useVip.setVisibility(VISIBLE);
                            useVipLayout.setVisibility(VISIBLE);
                            useVip.setText("续费会员");
                            if (buyVipLayout.getVisibility() == VISIBLE) {
                                leftFree.setGravity(Gravity.LEFT);
                            } else {
                                leftFree.setGravity(Gravity.CENTER_HORIZONTAL);
                            }
                            leftFree.setVisibility(VISIBLE);
                            // A renewal always shows a count of 0.
                            leftFree.setText(buildColoredText("剩余免费券", "0", "张"));
                            break;
                        case "single":
                            //单片购买
                            if (item.getValues() != null && item.getValues().size() > 0) {
                                buyVip.setVisibility(VISIBLE);
                                buyVipLayout.setVisibility(VISIBLE);

                                // The same order dependency applies: right alignment happens only
                                // when a member, coupon or renewal choice was processed before
                                // this one.
                                if (useVipLayout.getVisibility() == VISIBLE) {
                                    vipPrice.setGravity(Gravity.RIGHT);
                                } else {
                                    vipPrice.setGravity(Gravity.CENTER_HORIZONTAL);
                                }

                                vipPrice.setVisibility(VISIBLE);
                                buyVip.setText("单片购买");
                                // values[0] is the original amount and the optional values[1] is
                                // the member amount; both are divided by 100f for display. For
                                // example, 1990 becomes "19.9".
                                String origin = String.valueOf(item.getValues().get(0).getValue() / 100f);
                                int vipValue = 0;
                                String vip = "";
                                if (item.getValues().size() > 1) {
                                    vip = String.valueOf(item.getValues().get(1).getValue() / 100f);
                                    vipValue = item.getValues().get(1).getValue();
                                }

                                // members see the struck-through original price next to the member price
                                boolean notSame = isSpreadByTime && (vipValue != 0);
                                if (notSame) {
                                    price = item.getValues().get(1).getValue();
                                    vipPrice.setText(buildStrikeText("原价".concat(origin).concat("元")).append(
                                            buildColoredText("，会员价", vip, "元")));
                                } else {
                                    price = item.getValues().get(0).getValue();
                                    vipPrice.setText(buildColoredText("￥", origin, "元"));
                                }
                                buyVip.setVisibility(VISIBLE);
                            }
                            break;
                        case "promCode":
                            //使用兑换码观看
                            useCode.setVisibility(VISIBLE);
                            useCode.setText("用兑换码观看");
                            break;
                    }
                }
            } else {
                // Reached for a null page, any other code, or "-1" without a result. Code "1004"
                // gets its own toast.
                payOrderTitle.setText("本节目为付费节目");
                if (page != null && page.getErrorCode().equals("1004")) {
                    ToastUtil2.showToast(getContext(), "您的账号已在超过三台设备上登录，超出设备将无法观看！");
                } else {
                    ToastUtil2.showToast(getContext(), "该节目暂时无法播放");
                }
                //告诉外面会员不可播放
                if (listener != null)
                    listener.onVipUnavailable();
            }
            // Every non-purchased outcome ends here, so the view becomes visible even when no
            // options were built.
            setVisibility(VISIBLE);

            // Builds the banner from the free-trial length in seconds, with "立即购买" highlighted.
            vipTimeContent.setText(buildColoredText("您可以免费试看前"
                    .concat(String.valueOf(program.getFreePlayLength())).concat("秒\n"), "立即购买", "观看完整版"));
            // The first result after setVipProductId shows the banner. Later results, such as
            // after a coupon, a payment or a refresh, open the options directly.
            showVipLayout(initialState ? false : true);
            initialState = false;
            // Cleared so that needsRefresh returns true after any non-purchased check.
            paid = false;
            if (listener != null)
                listener.onVipStateRefreshed();
        }
    }

    /**
     * true only after an answered check whose last answer was not a purchase; false before any
     * response and after a "0".
     */
    public boolean needsRefresh() {
        return !paid && checked;
    }

    public boolean isVipLayoutShown() {
        return layoutVip.getVisibility() == VISIBLE;
    }


    /**
     * Joins the three parts and colours only the middle one. For example, "已是会员，请" + "登录" + ""
     * colours the characters from index 6 up to index 8. With SPAN_INCLUSIVE_EXCLUSIVE, text later
     * inserted at the span's start is coloured, and text inserted at its end is not.
     */
    private SpannableStringBuilder buildColoredText(String left, String numerator, String denominator) {
        SpannableStringBuilder build = new SpannableStringBuilder(
                left.concat(numerator).concat(denominator));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFFFF4E51);// ff4e51
        build.setSpan(colorSpan, left.length(), left.length() + numerator.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return build;
    }

    private SpannableStringBuilder buildStrikeText(String sourceText) {
        SpannableStringBuilder build = new SpannableStringBuilder(sourceText);
        StrikethroughSpan span = new StrikethroughSpan();
        // The strikethrough covers the whole string, from 0 to its length.
        build.setSpan(span, 0, sourceText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return build;
    }

    /**
     * The close button hides only the banner. Tapping the banner text switches to the options and
     * tells the listener.
     */
    @OnClick({R.id.vip_time_close, R.id.vip_time_content})
    void onVipTimeClick(View view) {
        switch (view.getId()) {
            case R.id.vip_time_close:
                layoutVipTime.setVisibility(GONE);
                break;
            case R.id.vip_time_content:
                showVipLayout(true);
                if (listener != null)
                    listener.onVipStateRefreshed();
                break;
        }
    }

    @OnClick({R.id.use_vip, R.id.buy_vip, R.id.login, R.id.vip_price, R.id.use_code, R.id.left_free,R.id.click_refresh, R.id.layout_vip})
    void onVipClick(View view) {
        switch (view.getId()) {
            case R.id.login:
                ensureLoggedIn();
                break;
            case R.id.use_vip:
                // The current label of useVip decides the flow, so these strings must match the
                // labels set in applyCheckResult exactly.
                if (ensureLoggedIn()) {
                    if (useVip.getText().toString().equals("开通会员") || useVip.getText().toString().equals("续费会员")) {
                        requestVipPackages();
                    } else if (useVip.getText().toString().equals("使用会员免费券")) {
                        showCouponDialog();
                    }
                }
                break;
            case R.id.buy_vip:
                if (ensureLoggedIn())
                    getProductInfo();
                break;
            case R.id.use_code:
                if (ensureLoggedIn())
                    ((BaseActivity) getContext()).startActivityForResult(new Intent(getContext(), ExchangeCodeActivity.class)
                            .putExtra("prdId", program.getOnePomID()), 1);
                break;
            case R.id.click_refresh:
                // The label signals loading while the check runs again.
                clickRefresh.setText("正在加载，请稍等");
                requestVipState();
                break;
        }
    }

    private void showCouponDialog() {
        // The OK button fires the coupon request. The dialog is kept so couponCallback can dismiss
        // it.
        confirmDialog = DialogUtils.showFreeCouponDialog(getContext(),
                "使用1张免费券购买本节目", new DialogUtils.OkListener() {
                    @Override
                    public void onClick2() {
                        ApiFactory.getPomApi().useVideoFreeCoupon(
                                ApiUrlBuilder.signProductQuery(getContext(), program.getOnePomID()),
                                "003_003", couponCallback);
                    }
                });
    }

    private Callback<ErrorMessage> couponCallback = new Callback<ErrorMessage>() {
        @Override
        public void success(ErrorMessage errorMessage, Response response) {
            handleCouponResult(errorMessage, response);
        }

        @Override
        public void failure(RetrofitError error) {
            confirmDialog.dismiss();
            ToastUtil2.showToast(getContext(), "使用免费券失败");
        }

        protected void handleCouponResult(ErrorMessage errorMessage, Response response) {
            confirmDialog.dismiss();
            if (errorMessage != null && errorMessage.getErrorCode().equals("0")) {
                // A successful coupon use runs the check again so the view reflects the new
                // entitlement.
                requestVipState();
            } else {
                ToastUtil2.showToast(getContext(), "使用免费券失败");
            }
        }
    };

    /**
     * Asks for the membership packages tied to the program's package id; packageCallback handles
     * the reply.
     */
    private void requestVipPackages() {
        ApiFactory.getPomApi().getVipPackagesByVideo("003_003", program.getPackagePomID(), AppConstants.packageKey,
                packageCallback);
    }

    private Callback<VipPage> packageCallback = new Callback<VipPage>() {
        @Override
        public void success(VipPage vipPage, Response response) {
            handlePackageResult(vipPage, response);
        }

        @Override
        public void failure(RetrofitError error) {
            ToastUtil2.showToast(getContext(), "获取会员套餐数据失败");
        }

        private void handlePackageResult(VipPage vipPage, Response response) {
            // Only the first package is passed on, as JSON. The flag is true when the current
            // label is the renewal one.
            if (vipPage != null && vipPage.getErrorCode().equals("0") && vipPage.getResult().size() > 0) {
                VipOrderChoiceDialogFragment dialog = VipOrderChoiceDialogFragment.newInstance(new Gson().toJson(vipPage.getResult().get(0))
                        , useVip.getText().toString().equals("续费会员"));
                dialog.show(((BaseActivity) getContext()).getSupportFragmentManager(), "order_info");
            } else {
                ToastUtil2.showToast(getContext(), "获取会员套餐数据失败");
            }
        }
    };

    /**
     * 检查登录状态
     *
     * @return true:已登录 false:未登录
     */
    private boolean ensureLoggedIn() {
        // When uid is 0 this also opens the login screen, so callers simply do nothing on false.
        userId = UserAccountManager.getInstance(getContext()).getProfile().getUid();
        if (userId == 0) {
            ((BaseActivity) getContext()).startActivityForResult(new Intent(getContext(), UserLoginActivity.class), 1);
            return false;
        } else {
            return true;
        }
    }

    private void refreshLoginState() {
        userId = UserAccountManager.getInstance(getContext()).getProfile().getUid();
        // The login prompt is visible only when no user is logged in.
        login.setVisibility(userId == 0 ? VISIBLE : INVISIBLE);
        login.setText(buildColoredText("已是会员，请", "登录", ""));
    }

    private boolean isProgramPlayable() {
        // Only VIP programs get a check; all others hide the view.
        return program != null && ProgramDisplayHelper.isVipProgram(program);
    }

    public void reload() {
        requestVipState();
    }


    /**
     * EventBus calls this for each posted EventPayment while the view is attached. "400" shows the
     * spinner, "100" and "600" close it, "200" toasts and runs the check again, "300" only toasts,
     * and any other status closes the spinner and toasts a failure.
     */
    public void onEvent(EventPayment eventPayment) {
        if ("400".equals(eventPayment.getResultStatus())) {
            //加载dialog
            showPayLoading();
        } else if ("100".equals(eventPayment.getResultStatus())) {
            dismissPayLoading();
        } else if ("200".equals(eventPayment.getResultStatus())) {
            ToastUtil2.showToast(getContext(), getContext().getString(R.string.pay_success));
            reload();
        } else if ("600".equals(eventPayment.getResultStatus())) {
            dismissPayLoading();
            ToastUtil2.showToast(getContext(), getContext().getString(R.string.pay_not_install_wx));
        } else if ("300".equals(eventPayment.getResultStatus())) {
            ToastUtil2.showToast(getContext(), getContext().getString(R.string.pay_cancel));
        } else {
            dismissPayLoading();
            ToastUtil2.showToast(getContext(), getContext().getString(R.string.pay_fail));
        }
    }

    private void showPayLoading() {
        // Does nothing when the spinner is already showing; otherwise it creates the dialog once
        // and shows it.
        if (progressDialog != null && progressDialog.isShowing()) {
        } else {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getContext());
                progressDialog.setMessage(getContext().getString(R.string.pay_loading));
            }
            progressDialog.show();//显示进度条等待界面
        }
    }

    private void dismissPayLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    public void getProductInfo() {
        // Opens the single-purchase order with the price captured by the last check, so it relies
        // on an earlier "single" choice having set that price.
        ApiFactory.getPomApi().getProduct("003_003", program.getOnePomID(), AppConstants.packageKey, new Callback<ProductInfo>() {
            @Override
            public void success(ProductInfo productInfo, Response response) {
                handleProductInfoResult(productInfo, response);
            }

            @Override
            public void failure(RetrofitError error) {
                ToastUtil2.showToast(getContext(), "获取支付信息失败");
            }

            protected void handleProductInfoResult(ProductInfo productInfo, Response response) {
                if (productInfo != null && productInfo.getErrorCode().equals("0")) {
                    VipOrderInfoDialogFragment dialog = VipOrderInfoDialogFragment.newInstance("single", productInfo.getPrdId(), productInfo.getTitle(), price);
                    dialog.show(((BaseActivity) getContext()).getSupportFragmentManager(), "order_info");
                } else {
                    ToastUtil2.showToast(getContext(), "获取支付信息失败");
                }
            }
        });
    }
}
