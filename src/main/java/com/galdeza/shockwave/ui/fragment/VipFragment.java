/*
 * Shows the VIP membership page for one product: the user's name, avatar and login state, the
 * membership status, and one purchase row per price option of the package. Arguments from
 * newInstance are read once the view exists. Each onResume then calls refreshUserInfo, which
 * starts an asynchronous package request and fills the user fields, and the Retrofit callback
 * hands the result to showVipDetail, which rebuilds the price rows. Payment progress comes back as
 * EventPayment events on the default EventBus, and a status of "200" triggers another refresh. The
 * fields isVip, packageId, packageTitle, spId and userProfile are rewritten on each load and read
 * later by the click handlers.
 */
package com.galdeza.shockwave.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.UserProfile;
import com.galdeza.shockwave.model.VipDetailPage;
import com.galdeza.shockwave.model.VipMonthPrice;
import com.galdeza.shockwave.model.VipPageItem;
import com.galdeza.shockwave.model.eventbus.EventPayment;
import com.galdeza.shockwave.ui.UserLoginActivity;
import com.galdeza.shockwave.ui.WebViewActivity;
import com.galdeza.shockwave.ui.base.BaseActivity;
import com.galdeza.shockwave.ui.base.BaseBindFragment;
import com.galdeza.shockwave.util.ApiUrlBuilder;
import com.galdeza.shockwave.util.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * VIP页
 */
public class VipFragment extends BaseBindFragment implements Callback {

    private static final String KEY_PRODUCT_ID = "prdid";
    private static final String KEY_IS_VIP = "vip";
    private static final String KEY_FRAGMENT_RIGHT = "foreground_id";
    private static final String KEY_PAGE_TITLE = "title";
    @BindView(R.id.sub_title)
    TextView sub_title;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.point)
    TextView point;
    @BindView(R.id.img)
    SimpleDraweeView img;
    @BindView(R.id.login)
    TextView login;
    @BindView(R.id.member_charge)
    LinearLayout member_charge;
    @BindView(R.id.vip_layout)
    LinearLayout vip_layout;
    /**
     * Container id passed to BaseActivity.replaceFragment for the usage-record screen; it stays -1
     * when the arguments carry no product id.
     */
    private int foregroundId = -1;
    /**
     * Starts from the argument and is overwritten by each successful load; the row labels and the
     * order dialog read it.
     */
    private boolean isVip;
    private String productId, pageTitle, toolbarTitle, spId;
    /**
     * Assigned in refreshUserInfo; throughout this class a uid of 0 counts as a guest who is not
     * logged in.
     */
    private UserProfile userProfile;
    private String packageTitle;
    private String packageId;
    /**
     * Created on first use and reused for later payments.
     */
    private ProgressDialog progressDialog;

    public static VipFragment newInstance(int containerId, String productId, boolean isVip, String pageTitle) {
        VipFragment fragment = new VipFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_FRAGMENT_RIGHT, containerId);
        args.putString(KEY_PRODUCT_ID, productId);
        args.putBoolean(KEY_IS_VIP, isVip);
        args.putString(KEY_PAGE_TITLE, pageTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so payment events are handled only
        // while the view exists.
        EventBus.getDefault().register(this);
        initArguments();

    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_liveshow_vip;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the login screen reloads both the user fields
        // and the package.
        refreshUserInfo();

    }

    private void initArguments() {
        // Without a product id in the arguments, all four fields keep their defaults, but the
        // toolbar title is still set below.
        if (getArguments() != null && getArguments().containsKey(KEY_PRODUCT_ID)) {
            foregroundId = getArguments().getInt(KEY_FRAGMENT_RIGHT, -1);
            isVip = getArguments().getBoolean(KEY_IS_VIP, false);
            productId = getArguments().getString(KEY_PRODUCT_ID);
            pageTitle = getArguments().getString(KEY_PAGE_TITLE);
        }
        // The title prefix depends on isVip; showVipDetail may rewrite it once the server reports
        // the real status.
        toolbarTitle = isVip ? "我的" + pageTitle : "开通" + pageTitle;
        ((BaseActivity) getActivity()).setToolbarTitle(toolbarTitle);
    }

    @OnClick({R.id.record, R.id.info, R.id.login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.record:
                // A guest is sent to the login screen instead of getting the record fragment.
                if (checkLoggedIn())
                    ((BaseActivity) getActivity()).replaceFragment(foregroundId, UserUsageRecordFragment.newInstance());
                break;
            case R.id.info:
                // spId comes from the most recent package load in showVipDetail.
                startActivity(new Intent(getActivity(), WebViewActivity.class)
                        .putExtra("title", "会员服务协议")
                        .setData(Uri.parse("http://id.provider.example/user/getTerm.action?spId=" + spId)));
                break;
            case R.id.login:
                // The return value is ignored; the call is made only so that a guest is sent to
                // the login screen.
                checkLoggedIn();
                break;
        }
    }

    /**
     * Expects a non-null result and package; the package's prdId and title are kept for the order
     * dialog opened from a price row.
     */
    private void showVipDetail(VipDetailPage data) {
        String expire = data.getResult().getExpireDate();
        String coupon = data.getResult().getFreeVideoCoupon();
        VipPageItem pageItem = data.getResult().getVipPackage();
        packageTitle = pageItem.getTitle();
        packageId = pageItem.getPrdId();
        // The server's status replaces the value from the arguments, so the row labels built below
        // follow it.
        isVip = data.getResult().isVip();
        if (isVip) {
            //会员状态
            sub_title.setText("有效期：" + expire);
            point.setText("免费券" + coupon + "张");
            // The toolbar title is rewritten only while the activity's fragment back stack is
            // empty.
            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() <= 0) {
                toolbarTitle = "我的" + pageTitle;
                ((BaseActivity) getActivity()).setToolbarTitle(toolbarTitle);
            }
            sub_title.setVisibility(View.VISIBLE);
            point.setVisibility(View.VISIBLE);
        } else {
            // A non-member sees a login prompt when the uid is 0 and a purchase prompt otherwise.
            sub_title.setText(userProfile.getUid() == 0 ? "登录后同步更多会员特权" : "开通会员");
            point.setVisibility(View.GONE);
        }
        // Clearing first stops repeated loads, from each resume or a successful payment, from
        // stacking duplicate rows.
        member_charge.removeAllViews();
        spId = data.getResult().getVipPackage().getVipPackageSpId();
        for (final VipMonthPrice price : pageItem.getMonthPrice()) {
            // The container is passed for layout params only; the row is attached on the next
            // line.
            View chargeView = LayoutInflater.from(getActivity()).inflate(R.layout.list_member_charge, member_charge, false);
            member_charge.addView(chargeView);
            bindMonthPrice(chargeView, price);
        }
    }

    private void refreshUserInfo() {
        // The request starts before userProfile is reassigned below, and its result arrives
        // asynchronously after this method returns, so showVipDetail sees the new profile.
        ApiFactory.getPomApi().getVipPackageByUser(ApiUrlBuilder.signProductSid(productId,
                UserAccountManager.getInstance(getActivity()).getProfile().getUid()), "003_003", this);
        userProfile = UserAccountManager.getInstance(getActivity()).getProfile();
        login.setVisibility(userProfile.getUid() == 0 ? View.VISIBLE : View.GONE);
        sub_title.setText(userProfile.getUid() == 0 ? "登录后同步更多会员特权" : "");
        tv_nickname.setText(userProfile.getUid() == 0 ? "游客" : userProfile.getNickname());
        // An empty avatar is turned into an empty Uri rather than a null argument to parse.
        img.setImageURI(Uri.parse(TextUtils.isEmpty(userProfile.getAvatar()) ? "" : userProfile.getAvatar()));
    }

    /**
     * Price is in hundredths, and days become whole months by integer division by 30. For 90 days
     * at 2500 the labels read 3个月25.0元 and about 8.33元/月, because 2500 / 3 / 100 is computed in
     * float.
     */
    private void bindMonthPrice(View rootView, final VipMonthPrice price) {
        ((TextView) rootView.findViewById(R.id.text_1)).setText(price.getDays() / 30 + "个月" + price.getPrice() / 100f + "元");
        ((TextView) rootView.findViewById(R.id.text_2)).setText("（" + (float) price.getPrice() / (price.getDays() / 30) / 100 + "元/月）");
        ((TextView) rootView.findViewById(R.id.text_3)).setText(isVip ? "续 费" : "开 通");
        // The listener reads isVip, packageId and packageTitle when clicked, so it uses the latest
        // load, while the button label uses isVip as it was at bind time.
        rootView.findViewById(R.id.text_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLoggedIn())
                    VipOrderInfoDialogFragment.newInstance("package",
                            packageId, packageTitle, price.getDays(), price.getPrice(), isVip).show(getActivity().getSupportFragmentManager(), "order_info");
            }
        });
    }

    /**
     * 是否已登录 未登录跳到登录页
     *
     * @return true表示已登录
     */
    private boolean checkLoggedIn() {
        boolean hasLoggedIn = true;
        // Only a uid of 0 counts as logged out; in that case the login screen is started and false
        // is returned.
        if (userProfile.getUid() == 0) {
            hasLoggedIn = false;
            startActivity(new Intent(getActivity(), UserLoginActivity.class));
        }
        return hasLoggedIn;
    }

    @Override
    public void success(Object o, Response response) {
        // The cast assumes this callback serves only the package request made in refreshUserInfo.
        onVipDetailResult((VipDetailPage) o, response);
    }

    public void onVipDetailResult(VipDetailPage data, Response response) {
        // A response that arrives after the fragment is detached is dropped.
        if (getActivity() != null) {
            // A null body or any error code other than "0" shows a load-failure toast and closes
            // the whole host activity.
            if (data != null && data.getErrorCode().equals("0")) {
                showVipDetail(data);
            } else {
                ToastUtil2.showToast(R.string.toast_msg_load_fail, getActivity());
                getActivity().finish();
            }
        }
    }

    @Override
    public void failure(RetrofitError error) {

    }

    /**
     * Returns the last title set by initArguments or showVipDetail, and null before initArguments
     * runs.
     */
    public String getToolbarTitle() {
        return toolbarTitle;
    }

    /**
     * 支付
     */
    public void onEvent(EventPayment event) {
        // Each status string picks one reaction. "400" shows the progress dialog and "100" hides
        // it. "200" toasts pay_success and reloads, and "300" toasts pay_cancel. "600" hides it
        // and toasts pay_not_install_wx, and any other status hides it and toasts pay_fail.
        if ("400".equals(event.getResultStatus())) {
            showPayProgress();
        } else if ("100".equals(event.getResultStatus())) {
            hidePayProgress();
        } else if ("200".equals(event.getResultStatus())) {
            ToastUtil2.showToast(getActivity(), getString(R.string.pay_success));
            refreshUserInfo();
        } else if ("300".equals(event.getResultStatus())) {
            ToastUtil2.showToast(getActivity(), getString(R.string.pay_cancel));
        } else if ("600".equals(event.getResultStatus())) {
            hidePayProgress();
            ToastUtil2.showToast(getActivity(), getString(R.string.pay_not_install_wx));
        } else {
            hidePayProgress();
            ToastUtil2.showToast(getActivity(), getString(R.string.pay_fail));
        }
    }

    private void showPayProgress() {
        // Does nothing while the dialog is already showing, so repeated progress events still show
        // a single dialog.
        if (progressDialog == null || !progressDialog.isShowing()) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage(getString(R.string.pay_loading));
            }
            progressDialog.show();
        }
    }

    private void hidePayProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // The instance is kept after cancel so showPayProgress can reuse it.
            progressDialog.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hiding on pause keeps the progress dialog from staying up once the fragment leaves the
        // foreground.
        hidePayProgress();
    }

}
