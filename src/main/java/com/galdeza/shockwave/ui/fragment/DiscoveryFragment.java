/*
 * Builds the discovery screen: a fixed list of entries shown in a RecyclerView and rebuilt on
 * every resume, where a tap is dispatched by the entry's title to open a screen, a web page or a
 * server check. onCreate sets up the adapter, preferences and the editing SDK, and asks for
 * storage access. onRequestPermissionsResult retries the SDK setup once that access is granted.
 * The creation entry passes a login check, a submitting guard and a progress dialog, then starts
 * an asynchronous channel-info request. That request's callback clears the guard and picks a
 * dialog, toast or popup from the returned status. The host activity must be a MainActivity, which
 * supplies the short-video config.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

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
import com.galdeza.shockwave.model.DiscoveryContent;
import com.galdeza.shockwave.model.GetChannelInfo;
import com.galdeza.shockwave.shortvideo.ui.activity.ListVideoActivity;
import com.galdeza.shockwave.shortvideo.ui.widget.ShortVideoPopupWindow;
import com.galdeza.shockwave.shortvideo.utils.InitEdit;
import com.galdeza.shockwave.ui.ActivitiesActivity;
import com.galdeza.shockwave.ui.BarcodeActivity;
import com.galdeza.shockwave.ui.MainActivity;
import com.galdeza.shockwave.ui.NearVideoActivity;
import com.galdeza.shockwave.ui.RecordVideoActivity;
import com.galdeza.shockwave.ui.SearchActivity;
import com.galdeza.shockwave.ui.ShakeActivity;
import com.galdeza.shockwave.ui.UserLoginActivity;
import com.galdeza.shockwave.ui.WebViewActivity;
import com.galdeza.shockwave.ui.adapter.DiscoveryAdapter;
import com.galdeza.shockwave.ui.base.BaseBindFragment;
import com.galdeza.shockwave.ui.view.RefreshLayout;
import com.galdeza.shockwave.util.AppPreferences;
import com.galdeza.shockwave.util.DesCipher;
import com.galdeza.shockwave.util.DeviceUtils;
import com.galdeza.shockwave.util.DialogUtils;
import com.galdeza.shockwave.util.FormatUtil;
import com.galdeza.shockwave.util.ToastUtil;
import com.galdeza.shockwave.util.ToastUtil2;
import com.rd.veuisdk.SdkEntry;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryFragment extends BaseBindFragment implements DiscoveryAdapter.OnDiscoveryItemClickListener {
    @BindView(R.id.home_list)
    RecyclerView rvDiscoveryList;
    /**
     * Preferences read on every rebuild of the list for two entry descriptions, and on tap for the
     * lottery URL.
     */
    private AppPreferences appConfig;
    /**
     * Created on first use by getVerifyDialog and reused for every later unverified status.
     */
    private Dialog verifyDialog;
    @BindView(R.id.discovery_layout)
    RefreshLayout discoveryLayout;
    /**
     * True while a channel-info request is in flight. It is set just before the request and
     * cleared by the callback, so a second tap on the creation entry only shows a wait toast.
     */
    private boolean submitting = false;
    /**
     * Shown for the creation entry; dismissed either on the permission-failure path or by the
     * channel-info callback.
     */
    protected Dialog progressDialog;
    /**
     * Editing helper. init runs here in onCreate, and again after storage access is granted if the
     * SDK is still not initialized.
     */
    private InitEdit initEdit;
    /**
     * Kept so the confirm listener can dismiss its own dialog; the listener reads this field on
     * click, after showConfirmDialog has returned and set it.
     */
    private Dialog locationDialog;

    private DiscoveryAdapter discoveryAdapter;

    @OnClick(R.id.iv_main_search)
    void onSearchClick() {
        Intent intent = new Intent(getContext(), SearchActivity.class);
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discovery;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the host was brought to the front by its launching intent, the host activity is
        // finished and the rest of setup is skipped, so none of the fields below are set.
        if ((getActivity().getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            getActivity().finish();
            return;
        }
        appConfig = AppPreferences.getInstance(getActivity());
        discoveryAdapter = new DiscoveryAdapter(getActivity());
        discoveryAdapter.setOnItemClickListener(this);
        initEdit = new InitEdit(getActivity());
        initEdit.init();
        // Runtime permission checks exist only from API 23. The request is made only while the SDK
        // is uninitialized and storage reading is not yet granted. Request code 1 is matched in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!SdkEntry.isInitialized() && getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        }
        // The cast requires a MainActivity host; the config's result handlers are registered on
        // each creation of this fragment.
        shortVideoConfig = ((MainActivity) getActivity()).getShortVideoConfig();
        shortVideoConfig.registerAllResultHandlers();

    }

    private ShortVideoConfig shortVideoConfig;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rvDiscoveryList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvDiscoveryList.setAdapter(discoveryAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilt on every resume, so description texts stored in preferences since the last visit
        // are shown.
        loadItems();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permission, grantResults);

        switch (requestCode) {
            case 1:
                // Each requested permission is checked in order. A grant retries the SDK setup
                // only if it is still uninitialized; a denial shows a toast.
                for (int i = 0; i < permission.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {//选择了"始终允许"
                        if (!SdkEntry.isInitialized()) {
                            initEdit.init();
                        }
                    } else {//选择了"禁止"
                        Toast.makeText(getContext(), "未允许读写存储！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permission, grantResults);
        }
    }

    /**
     * Builds the entries in display order and hands them to the adapter, which replaces its
     * previous list. The first argument of each DiscoveryContent is passed as given. The second is
     * the title that onItemClick matches on, so renaming a title here needs the same change there.
     */
    private void loadItems() {
        List<DiscoveryContent> items = new ArrayList<>();

        items.add(new DiscoveryContent("A", "附近的人在看", "",
                R.drawable.ic_discovery_nearby));
        items.add(new DiscoveryContent("B", "活动中心", "",
                R.drawable.ic_discovery_active));
        items.add(new DiscoveryContent("B", "积分商城", "",
                R.drawable.ic_discovery_store));
        items.add(new DiscoveryContent("B", "试试手气", appConfig.getString("lotteryDesc"),
                R.drawable.ic_dicovery_good_luck));
        items.add(new DiscoveryContent("C", "扫一扫", appConfig.getString("scanDesc"),
                R.drawable.ic_discovery_scan));
        items.add(new DiscoveryContent("H", "我要创作","",
                R.drawable.short_video_edit));

        discoveryAdapter.replaceAll(items);
    }

    @Override
    public void onItemClick(String title) {
        switch (title) {
            case "上传视频":
                if (isLoggedIn()) {
                    // If isAnyEmpty reports any of the three permission constants as empty,
                    // recording is not opened. Instead, when canShowToast allows it, loadAdSplash
                    // is called and a load-failure toast is shown.
                    if (ToastUtil.isAnyEmpty(new String[]{
                            AppConstants.PERMISSION_STORAGE,
                            AppConstants.PERMISSION_CAMERA,
                            AppConstants.PERMISSION_RECORD_AUDIO})) {
                        if (ToastUtil2.canShowToast(getActivity())) {
                            MainActivity.loadAdSplash(getActivity());
                            ToastUtil2.showToast(R.string.toast_msg_load_fail, getActivity());
                        }
                    } else {
                        startActivity(new Intent(getActivity(), RecordVideoActivity.class));
                    }
                }
                break;
            case "摇一摇":
                startActivity(new Intent(getActivity(), ShakeActivity.class));
                break;
            case "扫一扫":
                startActivity(new Intent(getActivity(), BarcodeActivity.class));
                break;
            case "试试手气":
                // Opens the lottery page only when a URL has been stored under lottery_url;
                // otherwise the tap does nothing.
                String url = AppPreferences.getInstance(getActivity()).getString("lottery_url");
                if (!FormatUtil.isEmpty(url))
                    startActivity(new Intent(getActivity(), WebViewActivity.class)
                            .putExtra("title", "试试手气")
                            .setData(Uri.parse(url)));
                break;
            case "活动中心":
                startActivity(new Intent(getActivity(), ActivitiesActivity.class));
                break;
            case "积分商城":
                String key = "YOUR_DES_KEY";
                // The plain query holds the user id, a fixed site id and the current time in
                // milliseconds; for example, uid 42 at time 1234 gives uid=42&siteId=3&ts=1234. It
                // is DES-encrypted and sent as the parames query parameter.
                String value = String.format(
                        "uid=%s&siteId=3&ts=%s",
                        UserAccountManager.getInstance(getActivity()).getProfile().getUid(),
                        System.currentTimeMillis()
                );
                String parames = DesCipher.encrypt(value, key);
                startActivity(new Intent(getActivity(), WebViewActivity.class)
                        .putExtra("title", "积分商城")
                        .setData(Uri.parse("http://points.example/pointStore/index.action?parames=" + parames)));
                break;
            case "我要创作":
                if (isLoggedIn()) {
                    // A request is already in flight; returning here avoids a second progress
                    // dialog and a duplicate fetch.
                    if(submitting) {
                        ToastUtil2.showToast(getActivity(), "正在提交信息请稍等.");
                        return;
                    }
                    // The dialog is shown before the permission check, so the failure branch must
                    // dismiss it itself.
                    progressDialog = ProgressDialog.show(getActivity(), getString(R.string.app_tip),
                            getString(R.string.loading_mediaplayer));
                    if (ToastUtil.isAnyEmpty(new String[]{
                            AppConstants.PERMISSION_STORAGE,
                            AppConstants.PERMISSION_CAMERA,
                            AppConstants.PERMISSION_RECORD_AUDIO})) {
                        progressDialog.dismiss();
                        if (ToastUtil2.canShowToast(getActivity())) {
                            MainActivity.loadAdSplash(getActivity());
                            ToastUtil2.showToast(R.string.toast_msg_load_fail, getActivity());
                        }
                    } else {
                        // Set before the request so that taps arriving while it is in flight are
                        // refused; the callback clears it.
                        submitting = true;
                        ChannelInfoApi.fetchChannelInfo(String.valueOf(UserAccountManager.getInstance(getActivity()).getProfile().getUid()),channelInfoCallback);
                    }
                }
                break;
            case "视频列表":
                if (isLoggedIn()) {
                    startActivity(new Intent(getActivity(), ListVideoActivity.class));
                }
                break;
            case "附近的人在看":
                // When location is off, a confirm dialog offers to open the location settings and
                // dismisses itself after doing so.
                if (DeviceUtils.isLocationAvailable(getActivity())) {
                    Intent intentNearby = new Intent(getActivity(), NearVideoActivity.class);
                    intentNearby.putExtra("title", "附近的人在看");
                    startActivity(intentNearby);
                } else {
                    //打开位置服务的设置
                    locationDialog = DialogUtils.showConfirmDialog(getActivity(), "尚未开启定位服务", "去设置", new DialogUtils.OkListener() {
                        @Override
                        public void onClick2() {
                            DeviceUtils.openLocationSettings(getActivity());
                            locationDialog.dismiss();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Holds the popup created when the channel status is 3.
     */
    private ShortVideoPopupWindow popupWindow;
    /**
     * Result handler for fetchChannelInfo. Both paths return at once if the fragment has no
     * activity. Otherwise they dismiss the progress dialog and clear submitting so the creation
     * entry can be tapped again.
     */
    private GenericsCallback<GetChannelInfo> channelInfoCallback = new GenericsCallback<GetChannelInfo>() {

        @Override
        public void onResponse(GetChannelInfo channelInfo, Exception e) {
            handleChannelInfo(channelInfo, e);
        }

        @Override
        public void onError(Call call, Exception e) {
            if (getActivity() == null) {
                return;
            }
            if (ToastUtil2.canShowToast(getActivity())) {
                ToastUtil2.showToast(getActivity(),"服务器闹情绪，请稍后再试");
            }

            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            submitting = false;

        }

        // Interprets the response. errorCode "0" means success, and the status then picks the
        // outcome. Any other non-empty code shows the server's message. A null response or empty
        // code falls back to onError with the exception.
        public void handleChannelInfo(GetChannelInfo channelInfo, Exception e) {
            if (getActivity() == null) {
                return;
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (channelInfo != null && "0".equals(channelInfo.getErrorCode())) {
                // For example, status 1 shows the under-review toast and status 3 opens the
                // short-video popup anchored on discoveryLayout. Statuses not listed give no
                // feedback.
                switch (channelInfo.getData().getStatus()) {
                    case -1:
                        getVerifyDialog().show();
                        break;
                    case 1:
                        ToastUtil2.showToast(getActivity(),"审核中，请耐心等候");
                        break;
                    case 2:
                        ToastUtil2.showToast(getActivity(),"审核失败");
                        break;
                    case 3:
                        popupWindow = new ShortVideoPopupWindow(2, discoveryLayout, getActivity(), shortVideoConfig, null, null, null, false);
                        break;
                    case 4:
                        ToastUtil2.showToast(getActivity(),"主播被禁用~~");
                        break;
                }
            } else if (channelInfo != null && !TextUtils.isEmpty(channelInfo.getErrorCode())) {
                ToastUtil2.showToast(getActivity(),channelInfo.getErrorMessage());
            } else {
                // onError also dismisses the dialog and clears submitting; the assignment below
                // sets submitting to false again.
                onError(null, e);
            }
            submitting = false;
        }
    };

    /**
     * Built once and returned on later calls, so the same dialog and listener serve every
     * unverified response.
     */
    private Dialog getVerifyDialog() {
        if (verifyDialog == null) {
            verifyDialog = DialogUtils.showTwoButtonNewDialog(
                    getActivity(), "取消", "去认证",
                    "亲，完成实名认证就可以开播啦，现在就去认证吧？", new DialogUtils.ConfirmListener() {

                        @Override
                        public void onPositive() {
                            // onPositive only closes the dialog; onNegative closes it and opens
                            // the verification page.
                            verifyDialog.dismiss();
                        }

                        @Override
                        public void onNegative() {
                            verifyDialog.dismiss();

                            // The URL template from resources is filled with the user id and the
                            // app id; debug builds append &type=0.
                            String verifyUrl = String.format(
                                    getString(R.string.verified_url),
                                    String.valueOf(UserAccountManager.getInstance(getActivity()).getProfile().getUid()), Config.getAppId()).concat(Config.debug ? "&type=0" : "");

                            startActivity(new Intent(getActivity(), WebViewActivity.class)
                                    .putExtra("title", "实名认证")
                                    .setData(Uri.parse(verifyUrl)));
                        }
                    });
        }
        return verifyDialog;
    }

    /**
     * A uid of 0 is treated as logged out. The login screen is started as a side effect, and false
     * tells the caller to stop.
     */
    private boolean isLoggedIn() {
        int uid = UserAccountManager.getInstance(getActivity()).getProfile().getUid();
        if (uid == 0) {
            startActivity(new Intent(getActivity(), UserLoginActivity.class));
            return false;
        }
        return true;
    }

}
