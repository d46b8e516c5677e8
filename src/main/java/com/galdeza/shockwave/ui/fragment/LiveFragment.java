/*
 * Hosts the live section: a tab pager of list fragments plus search and upload buttons. onCreate
 * prepares the short-video editor, may ask for storage read permission, and takes the
 * ShortVideoConfig from the host activity. onViewCreated shows a guide over the upload button,
 * then builds the tabs. An upload tap checks login, blocks repeat taps through the submitting
 * flag, shows a progress dialog and fetches channel info. channelInfoCallback then dismisses the
 * dialog, acts on the returned status and clears the flag, while page changes are posted on
 * EventBus along with the previous index.
 */
package com.galdeza.shockwave.ui.fragment;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdeza.libs.util.Config;
import okhttp3.Call;
import com.galdeza.libs.util.data.okhttpUtil.callback.GenericsCallback;
import com.galdeza.rd.edit.ShortVideoConfig;
import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ChannelInfoApi;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.GetChannelInfo;
import com.galdeza.shockwave.model.eventbus.EventNetHotFocus;
import com.galdeza.shockwave.shortvideo.ui.widget.ShortVideoPopupWindow;
import com.galdeza.shockwave.shortvideo.utils.InitEdit;
import com.galdeza.shockwave.ui.MainActivity;
import com.galdeza.shockwave.ui.SearchActivity;
import com.galdeza.shockwave.ui.UserLoginActivity;
import com.galdeza.shockwave.ui.WebViewActivity;
import com.galdeza.shockwave.ui.base.BaseBindFragment;
import com.galdeza.shockwave.ui.base.BaseFragmentPagerAdapter;
import com.galdeza.shockwave.ui.base.BaseLoadFragment;
import com.galdeza.shockwave.ui.view.RefreshLayout;
import com.galdeza.shockwave.ui.widget.guide.GuideView;
import com.galdeza.shockwave.util.DialogUtils;
import com.galdeza.shockwave.util.ToastUtil;
import com.galdeza.shockwave.util.ToastUtil2;
import com.rd.veuisdk.SdkEntry;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LiveFragment extends BaseBindFragment implements ViewPager.OnPageChangeListener {
    @BindView(R.id.live_indicator)
    TabLayout indicator;
    @BindView(R.id.live_viewpager)
    ViewPager viewPager;
    private BaseFragmentPagerAdapter<String> tabAdapter;
    private List<String> tabTitles;
    @BindView(R.id.live_layout)
    RefreshLayout liveLayout;
    @BindView(R.id.iv_main_upload_video)
    ImageView liveBtn;

    /**
     * True from the moment a channel-info request is sent until its callback runs with an activity
     * attached; a tap in that window only shows a wait toast.
     */
    private boolean submitting = false;

    /**
     * Kept in a field so that onPause and the callback can both dismiss the loading dialog shown
     * on an upload tap.
     */
    protected Dialog progressDialog;
    private Dialog verifyDialog;

    private ShortVideoPopupWindow popupWindow;
    private ShortVideoConfig videoConfig;
    private InitEdit initEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化编辑
        initEdit = new InitEdit(getActivity());
        initEdit.init();


        // Permission is requested only on API 23 and later, only while SdkEntry reports it is not
        // initialized, and only if storage read access is not yet granted; the request code is 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !SdkEntry.isInitialized()
                && getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        // The cast fails if any activity other than MainActivity hosts this fragment; result
        // handlers are registered on every fragment creation.
        videoConfig = ((MainActivity) getActivity()).getShortVideoConfig();
        videoConfig.registerAllResultHandlers();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // showGuide targets liveBtn, so it needs the bound views to be in place at this point.
        showGuide();
        initTabs();
    }

    private void initTabs() {
        // Tab order depends on two flags: with both set the tabs are 关注, 推荐, 中国网红, 电视台; with
        // neither set only 推荐 and 电视台 remain.
        tabTitles = new ArrayList<>();
        if (AppConstants.hasUgcCare) {
            tabTitles.add("关注");
        }
        tabTitles.add("推荐");
        if (AppConstants.hasChinaWebCelebrity) {
            tabTitles.add("中国网红");
        }
        tabTitles.add("电视台");

        tabAdapter = new BaseFragmentPagerAdapter<String>(getChildFragmentManager(), tabTitles) {
            @Override
            public Fragment createFragment(int position, String title) {
                BaseLoadFragment fragment = null;
                // Pages are chosen by title rather than position, so the order built above can
                // vary without changing this switch; a title with no matching case would yield
                // null.
                switch (title) {
                    case "关注":
                        fragment = NetHotFocusListFragment.newInstance();
                        break;
                    case "推荐":
                        fragment = AnchorLiveListFragment.newInstance();
                        break;
                    case "电视台":
                        fragment = LiveListFragment.newInstance();
                        break;
                    case "中国网红":
                        fragment = LivePageHotCharactersFragment.newInstance();
                        break;
                }
                return fragment;
            }

            @Override
            public CharSequence getTitle2(int position, String title) {
                return CharSequence.class.cast(tabTitles.get(position));
            }
        };
        viewPager.setAdapter(tabAdapter);
        // The listener is attached before the jump below, so that initial selection is also
        // reported to onPageSelected.
        viewPager.addOnPageChangeListener(this);
        indicator.setupWithViewPager(viewPager);

        // With the follow tab present it sits at index 0, so index 1 opens on 推荐, the same first
        // page shown when the flag is off.
        if (AppConstants.hasUgcCare) {
            viewPager.setCurrentItem(1);
        }
    }

    private void showGuide() {
        // Shows an image guide anchored at the upload button's lower-left with a circular
        // highlight; the user can dismiss it.
        GuideView.GuideViewBuilder.with(getActivity())
                .target(liveBtn)
                .image(R.drawable.guide_live)
                .side(GuideView.GuideViewSide.LEFT_BOTTOM)
                .shape(GuideView.GuideViewShape.CIRCULAR)
                .range(55501, 56000)
                .cancelable(true)
                .build()
                .show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Both dialogs are closed on pause so that neither stays on screen after the fragment
        // leaves the foreground.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (verifyDialog != null) {
            verifyDialog.dismiss();
        }
    }


    @OnClick({R.id.iv_main_search, R.id.iv_main_upload_video})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_main_search:
                startActivity(new Intent(getContext(), SearchActivity.class));
                break;
            case R.id.iv_main_upload_video:
                // checkLogin opens the login screen and returns false when no user is signed in,
                // so nothing else happens on that tap.
                if (checkLogin()) {
                    if (submitting) {
                        ToastUtil2.showToast(getActivity(), "正在提交信息请稍等.");
                        return;
                    }
                    progressDialog = ProgressDialog.show(LiveFragment.this.getActivity(), getString(R.string.app_tip), getString(R.string.loading_mediaplayer));
                    // If any of the three permission constants is empty, the dialog is dropped, an
                    // ad splash and a load-failure toast appear where toasts may show, and no
                    // request is sent, so submitting stays false.
                    if (ToastUtil.isAnyEmpty(new String[]{AppConstants.PERMISSION_CAMERA, AppConstants.PERMISSION_RECORD_AUDIO, AppConstants.PERMISSION_STORAGE})) {
                        progressDialog.dismiss();
                        if (ToastUtil2.canShowToast(getActivity())) {
                            MainActivity.loadAdSplash(getActivity());
                            ToastUtil2.showToast(R.string.toast_msg_load_fail, getActivity());
                        }
                        return;
                    }
                    // Set only after every check above passes, right before the request whose
                    // callback clears it.
                    submitting = true;
                    ChannelInfoApi.fetchChannelInfo(String.valueOf(UserAccountManager.getInstance(getActivity()).getProfile().getUid()), channelInfoCallback);
                }
                break;
        }
    }


    /**
     * Both outcomes act only while an activity is attached; they dismiss the progress dialog and
     * reset submitting so that a later tap can go through.
     */
    private GenericsCallback<GetChannelInfo> channelInfoCallback = new GenericsCallback<GetChannelInfo>() {
        @Override
        public void onError(Call call, Exception e) {
            if (getActivity() != null) {
                if (ToastUtil2.canShowToast(getActivity())) {
                    ToastUtil2.showToast(getActivity(), "服务器闹情绪，请稍后再试");
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                submitting = false;
            }
        }

        @Override
        public void onResponse(GetChannelInfo getChannelInfo, Exception e) {
            handleResponse(getChannelInfo, e);
        }

        // Success needs a non-null reply with error code "0"; the status then decides: 1 under
        // review, 2 rejected, 3 approved, 4 disabled, -1 needs real-name verification. A non-empty
        // other code shows the server message, while a null reply or empty code falls back to
        // onError.
        public void handleResponse(GetChannelInfo getChannelInfo, Exception e) {
            if (getActivity() != null) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (getChannelInfo != null && "0".equals(getChannelInfo.getErrorCode())) {
                    switch (getChannelInfo.getData().getStatus()) {
                        case 1:
                            //审核
                            ToastUtil2.showToast(getActivity(), "审核中，请耐心等候");
                            break;
                        case 2:
                            //失败
                            ToastUtil2.showToast(getActivity(), "审核失败");
                            break;
                        case 3:
                            //通过
                            String timestamp = "" + System.currentTimeMillis();
                            String channelId = getChannelInfo.getData().getChannelId();
                            String coverImgUrl = getChannelInfo.getData().getCoverImgUrl();
                            popupWindow = new ShortVideoPopupWindow(1, liveLayout, getActivity(), videoConfig, timestamp, channelId, coverImgUrl, false);
                            break;
                        case 4:
                            ToastUtil2.showToast(getActivity(), "主播被禁用~~");
                            break;
                        case -1:
                            // The dialog is created once and reused for every later -1 reply.
                            createVerifyDialog().show();
                        default:
                            break;
                    }
                } else if (getChannelInfo != null && !TextUtils.isEmpty(getChannelInfo.getErrorCode())) {
                    ToastUtil2.showToast(getActivity(), getChannelInfo.getErrorMessage());
                } else {
                    // onError shows the server-error toast and clears submitting.
                    onError(null, e);
                }
                submitting = false;
            }
        }
    };

    /**
     * Creates the verification dialog only once and caches it in verifyDialog; onPositive just
     * dismisses it, while onNegative dismisses it and opens the verification page in
     * WebViewActivity.
     */
    private Dialog createVerifyDialog() {
        if (verifyDialog == null) {
            verifyDialog = DialogUtils.showTwoButtonNewDialog(getActivity(), "取消", "去认证", "亲，完成实名认证就可以开播啦，现在就去认证吧？", new DialogUtils.ConfirmListener() {
                @Override
                public void onPositive() {
                    verifyDialog.dismiss();
                }

                @Override
                public void onNegative() {
                    verifyDialog.dismiss();
                    // The URL template is filled with the user id, then the app id; when
                    // Config.debug is set, type=0 is appended as an extra query parameter.
                    String url = String.format(getString(R.string.verified_url), String.valueOf(UserAccountManager.getInstance(getActivity()).getProfile().getUid()), Config.getAppId());
                    url += Config.debug ? "&type=0" : "";
                    startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("title", "实名认证").setData(Uri.parse(url)));

                }
            });
        }
        return verifyDialog;
    }

    /**
     * 检查登录
     */
    private boolean checkLogin() {
        // A uid of 0 is treated as signed out.
        if (UserAccountManager.getInstance(getActivity()).getProfile().getUid() == 0) {
            startActivity(new Intent(getActivity(), UserLoginActivity.class));
            return false;
        }
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Starts at -1, so the first event reports that there was no earlier page.
     */
    private int lastPosition = -1;

    @Override
    public void onPageSelected(int position) {
        // Each event carries the new and the previous page index; lastPosition is updated only
        // after posting, so the pair stays correct.
        EventBus.getDefault().post(new EventNetHotFocus(position, lastPosition));
        lastPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
