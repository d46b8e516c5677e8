/*
 * Builds the settings screen as a RecyclerView of SettingContent rows and handles row taps, the
 * notification switch and the download-storage chooser. onCreate calls initList, which wires the
 * adapter, reads the saved notification flag and fills the rows. The positions of the
 * notification, cache and download-path rows are remembered so later actions can replace just that
 * row. Every change is written to both the settingItems list and the adapter. Lasting state lives
 * in the preferences "ifNotification" and "download_path".
 */
package com.galdeza.shockwave.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.SettingContent;
import com.galdeza.shockwave.model.VersionInfo;
import com.galdeza.shockwave.ui.adapter.SettingAdapter;
import com.galdeza.shockwave.ui.base.BackBaseActivity;
import com.galdeza.shockwave.util.AppInfoUtils;
import com.galdeza.shockwave.util.AppPreferences;
import com.galdeza.shockwave.util.DensityUtil;
import com.galdeza.shockwave.util.DeviceUtils;
import com.galdeza.shockwave.util.DialogUtils;
import com.galdeza.shockwave.util.FileUtils;
import com.galdeza.shockwave.util.LogUtils;
import com.galdeza.shockwave.util.StorageUtils;
import com.galdeza.shockwave.util.ToastUtil;
import com.galdeza.shockwave.util.VersionChecker;
import com.igexin.sdk.PushManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class SettingActivity extends BackBaseActivity implements View.OnClickListener,SettingAdapter.OnSettingItemClickListener {

    @BindView(R.id.setting_list)
    RecyclerView settingList;
    /**
     * Receives the full list once through replaceAll, then single-row updates through
     * setItem(item, position).
     */
    private SettingAdapter settingAdapter;
    private List<SettingContent> settingItems;
    /**
     * Current push setting, loaded in initList and flipped by toggleNotification; the flip depends
     * on this value matching what the push SDK was last told.
     */
    private Boolean notificationEnabled =false;
    private Boolean notificationFlag = false;

    /**
     * Each index is taken right after its row is added; they stay valid only because no row is
     * inserted or removed after loadSettingItems.
     */
    private int notificationIndex = -1;
    private int cacheItemIndex = -1;
    private int downloadPathIndex = -1 ;
    private int unusedIndex = -1;
    private Dialog clearCacheDialog;
    private AppPreferences appPrefs;
    /**
     * Views of the download-path dialog, rebound every time showDownloadPathDialog runs, so they
     * always refer to the most recent dialog.
     */
    private CheckBox phoneCacheCheck;
    private CheckBox extraCacheCheck;
    private TextView phoneCacheSize;
    private TextView extraCacheSize;
    private RelativeLayout innerCacheLayout;
    private RelativeLayout extraCacheLayout;
    private Dialog cacheDialog;
    /**
     * One-shot flag set after the cache folders are deleted: the next calculateCacheSize call
     * returns "0KB" without measuring and resets it to false.
     */
    private boolean cacheCleared = false;
    /**
     * Kept in a field so the dialog's own listener can dismiss it.
     */
    private Dialog updateDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setToolbarTitle("设置");
        initList();
    }

    private void initList() {
        settingItems = new ArrayList<>();
        settingAdapter = new SettingAdapter(this);
        // Sends row clicks and switch toggles back to onItemSelected and onSwitchToggle.
        settingAdapter.setListener(this);
        settingList.setLayoutManager(new LinearLayoutManager(this));
        settingList.setAdapter(settingAdapter);
        appPrefs = AppPreferences.getInstance(this);
        // A missing key reads as true, so notifications count as enabled until the user turns them
        // off.
        notificationEnabled = appPrefs.getBoolean("ifNotification", true);
        loadSettingItems();
    }

    private void loadSettingItems() {
        // The value column carries "true" or "false" as text for the switch row.
        settingItems.add(new SettingContent("A", 1, "通知提醒", notificationEnabled+"", R.drawable.ic_setting_inform));
        notificationIndex = settingItems.size() - 1;
        settingItems.add(new SettingContent("A", 2, "通知列表","", R.drawable.ic_setting_push));
        // The cache size is measured on the main thread while the rows are built, by walking both
        // cache folders.
        settingItems.add(new SettingContent("B", 3, "清除缓存", calculateCacheSize(), R.drawable.ic_setting_clear));
        cacheItemIndex = settingItems.size() - 1;
        settingItems.add(new SettingContent("B", 3, "设置下载路径", getDownloadPathLabel(), R.drawable.ic_setting_download_path));
        downloadPathIndex = settingItems.size() - 1;

        settingItems.add(new SettingContent("C", 2, "帮助", "", R.drawable.ic_setting_help));
        settingItems.add(new SettingContent("C", 2, "反馈意见", "", R.drawable.ic_setting_opinion));
        settingItems.add(new SettingContent("D", 2, "新版本检测", "", R.drawable.ic_setting_update));
        settingItems.add(new SettingContent("D", 2, "关于我们", "", R.drawable.ic_setting_about));
        settingAdapter.replaceAll(settingItems);
    }

    @Override
    public void onItemSelected(String title) {
        // Rows are matched by their exact title text, so a title changed in loadSettingItems must
        // also change here. Titles with no case, such as the notification row that onSwitchToggle
        // handles, do nothing.
        switch (title) {
            case "通知列表":
                startActivity(new Intent(this, NotificationActivity.class));
                break;
            case "清除缓存":
                clearCache();
                break;
            case "帮助":
                startActivity(new Intent(this, WebViewActivity.class)
                        .putExtra("title", "帮助")
                        .setData(Uri.parse("http://help.example/term/hdtv/help.html"))
                );
                break;
            case "反馈意见":
                startActivity(new Intent(this, com.galdeza.shockwave.FeedBackActivity.class));
                break;
            case "新版本检测":
                // VersionChecker hands back its result through an untyped Action1, hence the cast
                // to VersionInfo in call.
                VersionChecker.checkForUpdate(this, new Action1() {

                    @Override
                    public void call(Object o) {
                        handleVersion((VersionInfo) o);
                    }

                    public void handleVersion(VersionInfo result) {
                        // The update dialog appears only when a result exists, an APK path is
                        // known and the remote versionCode is higher. For example, remote 12
                        // against installed 11 shows it, while 11 against 11 or a null result
                        // shows the up-to-date toast.
                        if (result != null && !TextUtils.isEmpty(VersionChecker.apkPath) && result.getVersionCode() > AppInfoUtils.getVersionCode(SettingActivity.this)) {
                            updateDialog = DialogUtils.showUpdateDialog(SettingActivity.this, "取消", "安装", "发现新版本V".concat(result.getVersionName()), result.getUpdateContent(), new DialogUtils.ConfirmListener() {
                                @Override
                                public void onPositive() {
                                    updateDialog.dismiss();
                                }

                                @Override
                                public void onNegative() {
                                    updateDialog.dismiss();
                                    ToastUtil.installApk(SettingActivity.this, VersionChecker.apkPath);
                                }
                            });
                        } else {
                            ToastUtil.showToast(SettingActivity.this, "当前已是最新版本");
                        }
                    }
                });
                break;
            case "关于我们":
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case "设置下载路径":
                showDownloadPathDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new dialog on each call. Both storage rows report to onClick, which saves the
     * choice and closes the dialog.
     */
    private void showDownloadPathDialog() {
        cacheDialog = new Dialog(this, R.style.CustomDialogStyle);
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_select_cache_path, null);
        phoneCacheCheck = (CheckBox) contentView.findViewById(R.id.phone_cache_check);
        extraCacheCheck = (CheckBox) contentView.findViewById(R.id.extra_cache_check);
        phoneCacheSize = (TextView) contentView.findViewById(R.id.phone_cache_size);
        phoneCacheSize.setText(StorageUtils.getInternalStorageSize(this));
        extraCacheSize = (TextView) contentView.findViewById(R.id.extra_cache_size);
        innerCacheLayout = (RelativeLayout) contentView.findViewById(R.id.inner_cache_layout);
        innerCacheLayout.setOnClickListener(this);
        extraCacheLayout = (RelativeLayout) contentView.findViewById(R.id.extra_cache_layout);
        extraCacheLayout.setOnClickListener(this);
        // The width is the screen's shorter edge minus 146 dp in pixels, so the dialog has the
        // same width in portrait and landscape; the height wraps the content.
        ViewGroup.LayoutParams plp = new ViewGroup.LayoutParams(DeviceUtils.getScreenShortEdge(this) - DensityUtil.dpToPx(this,146.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
        cacheDialog.addContentView(contentView, plp);
        cacheDialog.show();
        String extraPath = StorageUtils.getExternalStoragePath(this);
        // With no external path, the row shows "无" and setClickable(false) stops onClick from
        // selecting it. This must come after setOnClickListener, which makes a view clickable
        // again.
        if (TextUtils.isEmpty(extraPath)){
            extraCacheSize.setText("无");
            extraCacheLayout.setClickable(false);
        }else{
            extraCacheSize.setText(StorageUtils.getStorageSize(this, extraPath));
            extraCacheLayout.setClickable(true);
        }
        // The check marks follow the saved preference through its label, so reopening the dialog
        // shows the last choice.
        if (getDownloadPathLabel().equals("外部存储")) {
            setCacheChecked(true);
        } else {
            setCacheChecked(false);
        }
    }


    /**
     * Keeps the two boxes mutually exclusive: true checks external storage and false checks phone
     * storage.
     */
    private void setCacheChecked(boolean b) {
        extraCacheCheck.setChecked(b);
        phoneCacheCheck.setChecked(!b);
    }

    private String getDownloadPathLabel() {
        String downloadPath = AppPreferences.getInstance(this).getString("download_path");

        // Only the stored value "extra" maps to external storage; null, "inner" or any other value
        // shows as phone storage.
        return downloadPath!=null && downloadPath.equals("extra")?"外部存储":"手机存储";
    }
    @Override
    public void onSwitchToggle() {
        toggleNotification();
    }

    @Override
    public void onOtherSwitchToggle() {

    }
    /**
     * 屏蔽、开启通知
     */
    private void toggleNotification() {
        // Turns push off or on from the state before the flip, then inverts the flag, saves it and
        // redraws the row.
        if (notificationEnabled)
            PushManager.getInstance().turnOffPush(this);
        else
            PushManager.getInstance().turnOnPush(this);
        notificationEnabled = !notificationEnabled;
        appPrefs.putBoolean("ifNotification", notificationEnabled);
        // The same row goes into the backing list and the adapter so the two stay in step.
        settingItems.set(notificationIndex, new SettingContent("A", 1, "通知提醒", notificationEnabled+"",R.drawable.ic_setting_inform));
        settingAdapter.setItem(new SettingContent("A", 1, "通知提醒", notificationEnabled+"",R.drawable.ic_setting_inform), notificationIndex);
    }

    /**
     * 确认后清除缓存
     */
    private void clearCache() {
        clearCacheDialog = DialogUtils.showTwoButtonDialog(this, "取消", "确定", "是否要清除缓存？", new DialogUtils.ConfirmListener() {
            @Override
            public void onPositive() {
                clearCacheDialog.dismiss();
            }

            @Override
            public void onNegative() {
                // Deletes both the internal and the external app cache folders, then sets
                // cacheCleared so the row's size is reported as "0KB".
                FileUtils.deleteDir(getCacheDir());
                FileUtils.deleteDir(getExternalCacheDir());
                cacheCleared = true;
                settingItems.set(cacheItemIndex, new SettingContent("B", 3, "清除缓存", calculateCacheSize(), R.drawable.ic_setting_clear));
                settingAdapter.setItem(new SettingContent("B", 3, "清除缓存", calculateCacheSize(), R.drawable.ic_setting_clear), cacheItemIndex);
                clearCacheDialog.dismiss();
            }
        });
    }

    /**
     * Returns the combined size of the internal and external cache as "x.xxMB" when it is at least
     * 1 MiB, otherwise as whole kilobytes rounded down. On any exception it logs and returns the
     * empty string.
     */
    private String calculateCacheSize() {
        String cacheSize = "";
        if (cacheCleared) {
            cacheCleared = false;
            return "0KB";
        }
        try {
            long cacheInternalSize = FileUtils.getFolderSize(getCacheDir());
            long cacheExternalSize = FileUtils.getFolderSize(getExternalCacheDir());
            long size = cacheInternalSize + cacheExternalSize;
            if (size >= 1048576L) { //1024 * 1024 = 1048576
                // For example, 1572864 bytes gives "1.50MB", while 524288 bytes gives 524288 /
                // 1024 = "512KB" and 1000 bytes gives "0KB".
                String count = new DecimalFormat("0.00").format(size / 1048576f);
                cacheSize = count + "MB";
            } else {
                cacheSize = size / 1024L + "KB";
            }
        } catch (Exception e) {
            LogUtils.logDebug("clean cache error:" + e.getMessage());
        }
        return cacheSize;
    }

    @Override
    public void onClick(View v) {
        // Only the two storage rows of the download dialog are handled. Any other id still reaches
        // the dismiss-and-refresh steps below.
        switch (v.getId()) {
            case R.id.inner_cache_layout:
                // "inner" saves phone storage; getDownloadPathLabel reads only "extra" back as
                // external.
                appPrefs.putString("download_path", "inner");
                setCacheChecked(false);
                break;
            case R.id.extra_cache_layout:
                appPrefs.putString("download_path", "extra");
                setCacheChecked(true);
                break;
        }
        // Closing the dialog and rebuilding the row from the saved preference keeps the label in
        // step with what was just written.
        cacheDialog.dismiss();
        settingItems.set(downloadPathIndex, new SettingContent("B", 3, "设置下载路径", getDownloadPathLabel(), R.drawable.ic_setting_download_path));
        settingAdapter.setItem(new SettingContent("B", 3, "设置下载路径", getDownloadPathLabel(), R.drawable.ic_setting_download_path), downloadPathIndex);
    }
}
