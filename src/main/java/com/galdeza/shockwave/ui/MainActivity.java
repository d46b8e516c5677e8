/*
 * Hosts the app's four-tab main screen and runs its startup work: a signing check, ad and push SDK
 * setup, a start-up config request whose values go into static AppConstants fields and
 * preferences, a version check, copying two asset images to external storage, and either a
 * first-run guide pager or a pending notification. A MainHandler keeps two self-rescheduling
 * messages: what 2 fetches ad market data and what 3 posts EventShowNext every five seconds.
 * AdMarketCallback can cancel or re-time message 2 from the server's interval. EventBus events for
 * fullscreen and network changes arrive between registration in onCreate and unregistration in
 * onDestroy. onCreate assigns preferences before its final initGuide call, because initGuide does
 * nothing without it.
 */
package com.galdeza.shockwave.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import butterknife.BindView;

import com.galdeza.rd.edit.ShortVideoConfig;
import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.application.ShockwaveApplication;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.dao.GreenDaoHelper;
import com.galdeza.shockwave.dao.NotificationMessage;
import com.galdeza.shockwave.model.ADMarketData;
import com.galdeza.shockwave.model.AdSplash;
import com.galdeza.shockwave.model.AdSplashProbeFreq;
import com.galdeza.shockwave.model.MyNewMessage;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.model.VersionInfo;
import com.galdeza.shockwave.model.VideoPath;
import com.galdeza.shockwave.model.eventbus.EventHomeChangeScreen;
import com.galdeza.shockwave.model.eventbus.EventNetStateChange;
import com.galdeza.shockwave.model.eventbus.EventScreenLandscape;
import com.galdeza.shockwave.model.eventbus.EventShowNext;
import com.galdeza.shockwave.service.UploadVideoService;
import com.galdeza.shockwave.ui.base.BaseActivity;
import com.galdeza.shockwave.ui.fragment.ConfigFragment;
import com.galdeza.shockwave.ui.fragment.DiscoveryFragment;
import com.galdeza.shockwave.ui.fragment.HomeFragment;
import com.galdeza.shockwave.ui.fragment.LiveFragment;
import android.support.v4.app.FragmentTabHost;
import com.galdeza.shockwave.ui.widget.ad.AdMarketCache;
import com.galdeza.shockwave.util.AppInfoUtils;
import com.galdeza.shockwave.util.AppPreferences;
import com.galdeza.shockwave.util.ApiUrlBuilder;
import com.galdeza.shockwave.util.DialogUtils;
import com.galdeza.shockwave.util.LogUtils;
import com.galdeza.shockwave.util.NetworkTipUtils;
import com.galdeza.shockwave.util.ProbeReporter;
import com.galdeza.shockwave.util.ProgramDisplayHelper;
import com.galdeza.shockwave.util.ProgramLauncher;
import com.galdeza.shockwave.util.SignatureVerifier;
import com.galdeza.shockwave.util.ToastUtil;
import com.galdeza.shockwave.util.ToastUtil2;
import com.galdeza.shockwave.util.VersionChecker;
import com.google.gson.Gson;
import com.belvaren.library.AdSdkManager;
import com.igexin.sdk.PushManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.functions.Action1;

public class MainActivity extends BaseActivity {
    /**
     * Drives the two repeating timers; it is created in onCreate before messages 2 and 3 are first
     * sent, and onDestroy removes both pending messages.
     */
    private MainHandler messageHandler;

    @BindView(R.id.guide_pager)
    ViewPager guidePager;
    @BindView(android.R.id.tabhost)
    protected FragmentTabHost mTabHost;
    /**
     * Created near the end of onCreate; onActivityResult forwards every result to it, and other
     * code can reach it directly or through getShortVideoConfig.
     */
    public ShortVideoConfig shortVideoConfig;
    /**
     * Null until onCreate assigns it; initGuide checks for null, but showNotification assumes it
     * is already set.
     */
    private AppPreferences preferences;
    @BindView(R.id.spotAdContainer)
    public RelativeLayout spotAdContainer;
    @BindView(R.id.adLayout)
    public RelativeLayout adLayout;
    @BindView(R.id.bannerLayout)
    RelativeLayout bannerLayout;
    @BindView(R.id.bannerContainer)
    RelativeLayout bannerContainer;
    @BindView(R.id.close_banner)
    ImageView closeBanner;

    /**
     * The red dot inside the "config" tab indicator; initTabs looks it up and refreshRedPoint
     * shows or hides it on each resume.
     */
    View redPointView;

    /**
     * Kept in a field so the dialog's own button callbacks can dismiss it.
     */
    private Dialog updateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The signing check runs before any SDK setup; on failure the user is shown a toast
        // telling them to get the app from an official channel, and finish() is called.
        if (!SignatureVerifier.isSignatureValid(getApplicationContext())) {
            Log.d("ValidatAppSignature","onCreate() called with: signature false");
            ToastUtil2.showToast(this,"签名被串改,请从正规渠道获取本应用.");
            this.finish();
        }
        // Initializes the ad SDK with a key and an ad directory under external storage; the
        // returned value is only shown in a debug toast.
        LogUtils.showToast("广告初始化成功：" + AdSdkManager.initialize(this,"MDAwMDAwMDAwMMqsg6KKfHuYepqnlKuc2aGauqOhe56nnn6frWo", Environment.getExternalStorageDirectory().getAbsolutePath()+"/com.galdeza.shockwave/adSdk/"));
        // Registration lets the onEvent methods receive EventHomeChangeScreen and
        // EventNetStateChange; onDestroy undoes it.
        EventBus.getDefault().register(this);
        if (getSupportActionBar() != null) { getSupportActionBar().setTitle(""); }

        // Records in application-wide statics that the main screen has started, when it started,
        // and the current user id, then reports probe code "1300".
        ShockwaveApplication.initialized = true;
        ShockwaveApplication.timestamp = System.currentTimeMillis();
        ShockwaveApplication.uid = UserAccountManager.getInstance(this).getProfile().getUid();
        ProbeReporter.reportAppProbe(this, "1300", "");
        // mTabHost must already be bound to the inflated layout when initTabs runs.
        initTabs();
        PushManager.getInstance().initialize(getApplicationContext());
        messageHandler = new MainHandler();
        preferences = AppPreferences.getInstance(this);

        // The request is asynchronous, so the AppConstants fields and preferences it fills change
        // some time after onCreate returns.
        loadAdSplash(this);

        checkAppVersion();

        // Starts both loops at once: message 2 fetches market data now and reschedules every five
        // minutes, and message 3 posts the first EventShowNext now.
        messageHandler.sendEmptyMessage(2);
        messageHandler.sendEmptyMessage(3);

        startService(new Intent(this, UploadVideoService.class));

        NetworkTipUtils.mobileDataAllowed = true;

        // 将水印等资源从 assets 拷贝到外部存储中
        copyAssetToStorage("galdeza_logo.png");
        copyAssetToStorage("watermark.png");

        // 短视频的接口类
        shortVideoConfig = new ShortVideoConfig(this);

        // Runs last so preferences is set; it either shows the guide or consumes a pending
        // notification.
        initGuide();
    }

    /**
     * Copies an asset to the root of external storage under the same file name, overwriting any
     * existing file; for example "watermark.png" ends up at the external storage root as
     * watermark.png. Any exception, such as a missing asset or no write access, is logged and the
     * copy is abandoned.
     */
    private void copyAssetToStorage(String fileName) {
        AssetManager assetManager = getAssets();
        try {
            InputStream is = assetManager.open(fileName);
            String path = Environment.getExternalStorageDirectory() + File.separator + fileName;

            OutputStream os = new FileOutputStream(path);

            byte[] buffer = new byte[1024];

            int size = 0;

            // read returns -1 at end of stream, and each pass writes only the bytes actually read,
            // so a short final chunk is copied without padding.
            while (-1 != (size = is.read(buffer)))
                os.write(buffer, 0, size);

            is.close();
            os.flush();
            os.close();

        } catch (Exception e) {
            Log.e("tag", e.getMessage());
            return;
        }
    }

    /**
     * Asks VersionChecker for the latest version and gets it back as an untyped Object that is
     * cast to VersionInfo. The dialog appears only when the info and VersionChecker.apkPath are
     * both present and the server's version code is strictly greater than the installed one;
     * server 42 against installed 41 shows it, while 41 against 41 does not.
     */
    private void checkAppVersion() {
        VersionChecker.checkForUpdate(this, new Action1() {
            @Override
            public void call(Object o) {
                handleVersion((VersionInfo) o);
            }

            public void handleVersion(VersionInfo versionInfo) {
                if (versionInfo != null && !TextUtils.isEmpty(VersionChecker.apkPath)) {
                    if (versionInfo.getVersionCode() > AppInfoUtils.getVersionCode(MainActivity.this)) {
                        updateDialog = DialogUtils.showTwoButtonDialog(
                                MainActivity.this, "退出", "去更新", "版本更新： " + versionInfo.getUpdateTip(),
                                new DialogUtils.ConfirmListener() {
                                    @Override
                                    public void onPositive() {
                                        // The positive callback closes the dialog and finishes
                                        // this activity.
                                        updateDialog.dismiss();
                                        finish();
                                    }

                                    @Override
                                    public void onNegative() {
                                        // The negative callback closes the dialog and opens the
                                        // apk path from VersionChecker as a URL.
                                        updateDialog.dismiss();
                                        ToastUtil.openUrl(MainActivity.this, VersionChecker.apkPath);
                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * Static so it can be called with any Context. On success with a non-null body, it copies
     * feature flags into static AppConstants fields, sets default video paths for Wi-Fi and 4G,
     * writes text settings to preferences, and caches the probe frequencies. A null body leaves
     * all earlier values in place; a failure is only logged.
     */
    public static void loadAdSplash(final Context context) {
        ApiFactory.getIntertvZgwApi().getAppStart(AppConstants.REQUEST_PARAM,
                new Callback<AdSplash>() {
                    @Override
                    public void success(AdSplash splash, Response response) {
                        onSplashLoaded(splash, response);
                    }

                    public void onSplashLoaded(AdSplash splash, Response response) {
                        if (splash != null) {
                            AppConstants.playAuto = splash.isPlayAuto();
                            AppConstants.playAd = splash.isPlayAd();
                            AppConstants.videoPauseAd = splash.isVideoPauseAd();
                            AppConstants.cutAd = splash.isCutAd();

                            AppConstants.ugcRedirect = splash.getUgc_redirect();
                            AppConstants.ugcSupload = splash.getUgc_supload();
                            AppConstants.ugcNotify = splash.getUgc_notify();
                            AppConstants.ugcOne = splash.getUgc_one();
                            AppConstants.ugcAll = splash.getUgc_all();
                            AppConstants.ugcDelete = splash.getUgc_delete();

                            AppConstants.hasUgcCare = splash.isHasUgcCare();
                            AppConstants.hasChinaWebCelebrity = splash.isHasChinaWebCelebrity();

                            VideoPath.setNetDefault(context, splash.getNetWifi(), splash.getNet4G());

                            AppPreferences preferences = AppPreferences.getInstance(context);
                            preferences.putBoolean("useInsider", splash.isUseInsider());

                            preferences.putString("cha_ver", splash.getCha_ver());
                            preferences.putString("lottery_url", splash.getLottery_url());
                            preferences.putString("scanDesc", splash.getScanDesc());
                            preferences.putString("loadVideoDesc", splash.getLoadVideoDesc());
                            preferences.putString("lotteryDesc", splash.getLotteryDesc());
                            preferences.putString("barragePrice",splash.getBarragePrice());
                            preferences.putString("refreshTime",splash.getRefreshTime());

                            List<AdSplashProbeFreq> videoProbeFreq = splash.getVideoProbeFreq();
                            cacheVideoProbeFreq(context, videoProbeFreq);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        LogUtils.logError(error.getMessage(), error);
                    }
                });
    }

    /**
     * Sorts the list in place by ascending duration and stores it as JSON under
     * "video_probe_freq"; durations 30, 10, 20 are stored in the order 10, 20, 30. A null or empty
     * list skips sorting but is still written, so Gson stores "null" or "[]" and replaces any
     * earlier value.
     */
    private static void cacheVideoProbeFreq(Context context, List<AdSplashProbeFreq> videoProbeFreq) {
        if (videoProbeFreq != null && videoProbeFreq.size() > 0) {
            Collections.sort(videoProbeFreq, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareDuration((AdSplashProbeFreq) lhs, (AdSplashProbeFreq) rhs);
                }

                public int compareDuration(AdSplashProbeFreq lhs, AdSplashProbeFreq rhs) {
                    // Durations are boxed as Long, so equality is tested with equals rather than
                    // ==, which would compare object identity.
                    Long lhsDuration = Long.valueOf(lhs.getDuration());
                    Long rhsDuration = Long.valueOf(rhs.getDuration());
                    // Returns 1, 0 or -1, which gives ascending order by duration.
                    return lhsDuration > rhsDuration ? 1 : lhsDuration.equals(rhsDuration) ? 0 : -1;
                }
            });
        }
        AppPreferences preferences = AppPreferences.getInstance(context);
        String json = new Gson().toJson(videoProbeFreq);
        preferences.putString("video_probe_freq", json);
    }

    /**
     * Adds four tabs with the tags home, media, touch and config, each mapped to a fragment class.
     * The change listener records a different label for each tag in ShockwaveApplication.homeTab:
     * index, live, discovery and my. The switch matches on these tag strings, so renaming a tag
     * means updating its case as well.
     */
    public void initTabs() {
        // setup must come before any addTab; realtabcontent is the container that holds the
        // selected tab's fragment.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        View indicator1 = getLayoutInflater().inflate(R.layout.indicator_main_home, null);
        mTabHost.addTab(
                mTabHost.newTabSpec("home").setIndicator(indicator1),
                HomeFragment.class, null);

        View indicator2 = getLayoutInflater().inflate(R.layout.indicator_main_media, null);
        mTabHost.addTab(
                mTabHost.newTabSpec("media").setIndicator(indicator2),
                LiveFragment.class, null);

        View indicator3 = getLayoutInflater().inflate(R.layout.indicator_main_touch, null);
        mTabHost.addTab(
                mTabHost.newTabSpec("touch").setIndicator(indicator3),
                DiscoveryFragment.class, null);

        View indicator4 = getLayoutInflater().inflate(R.layout.indicator_main_config, null);
        mTabHost.addTab(
                mTabHost.newTabSpec("config").setIndicator(indicator4),
                ConfigFragment.class, null);

        // Only the fourth indicator has the red dot that refreshRedPoint updates.
        redPointView = indicator4.findViewById(R.id.redPoint);

        mTabHost.getTabWidget().setDividerDrawable(null);

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // An unknown tag leaves homeTab unchanged; onDestroy resets it to "index", the
                // label of the first tab.
                switch (tabId) {
                    case "home":
                        ShockwaveApplication.homeTab = "index";
                        break;
                    case "media":
                        ShockwaveApplication.homeTab = "live";
                        break;
                    case "touch":
                        ShockwaveApplication.homeTab = "discovery";
                        break;
                    case "config":
                        ShockwaveApplication.homeTab = "my";
                        break;
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Running initGuide again lets a notification count stored since the last check be
        // consumed when the activity receives a new intent.
        initGuide();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshRedPoint();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Sends the fixed code "003_003" with a signed tail built from the current uid. On success
     * with error code "0", a true data flag shows the dot and false hides it; any other response
     * or a failure leaves the dot as it was.
     */
    private void refreshRedPoint() {
        ApiFactory.getUcApi().getMyNewMessage("003_003",
                ApiUrlBuilder.signSidTail(UserAccountManager.getInstance(this).getProfile().getUid()),
                new Callback<MyNewMessage>() {
                    @Override
                    public void success(MyNewMessage myNewMessage, Response response) {
                        onMessageLoaded(myNewMessage, response);
                    }

                    public void onMessageLoaded(MyNewMessage message, Response response) {
                        if (message != null && message.getErrorCode().equals("0")) {
                            redPointView.setVisibility(message.getData() ? View.VISIBLE : View.GONE);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
    }

    /**
     * Shows the guide when it has never been shown or when the installed version code is higher
     * than the stored one; with 40 stored and 41 installed, the guide shows and 41 is stored. Both
     * flags are written as soon as the guide appears, so it shows once per version even if the
     * user leaves before the last page. Otherwise any pending notification is handled now; when
     * the guide shows, hideGuide handles it once the guide closes.
     */
    private void initGuide() {
        int versionCode = AppInfoUtils.getVersionCode(this);
        if (preferences != null) {
            boolean isNewVersion = preferences.getInt("VersionCode") < versionCode;
            if (!preferences.getBoolean("isGuideShowed") || isNewVersion) {
                guidePager = (ViewPager) findViewById(R.id.guide_pager);
                guidePager.setAdapter(new GuidePagerAdapter(getSupportFragmentManager()));
                guidePager.setVisibility(View.VISIBLE);
                // The guide covers the whole screen while shown; hideGuide clears the flag again.
                setFullScreenFlag(true);

                preferences.putBoolean("isGuideShowed", true);
                preferences.putInt("VersionCode", versionCode);
            } else {
                showNotification();
            }
        }
    }

    /**
     * With a count of 1 and a parsable message, deletes that message from the local database and
     * opens its program directly; with 2 or more, opens NotificationActivity instead. Parse and
     * launch errors are swallowed. Whenever the count is non-zero, including a negative count that
     * matches neither branch, both keys are reset afterwards, so each stored notification is
     * handled at most once.
     */
    private void showNotification() {
        int amount = preferences.getInt("NotificationAmount");
        if (amount != 0) {
            String messageJson = preferences.getString("NotificationMessageJson");
            if (!TextUtils.isEmpty(messageJson)) {
                try {
                    NotificationMessage message = new Gson().fromJson(messageJson, NotificationMessage.class);
                    if (amount == 1 && message != null) {
                        // Delete if lonely.
                        GreenDaoHelper.getInstance(this).getNotificationMessageDao().delete(message);

                        // Builds the Program from the message's fields with an empty last
                        // argument; the description is the part of the title after its last
                        // separator, as returned by ProgramDisplayHelper.
                        Program program = new Program(message.getType(), message.getMediaId(), message.getDocID(), message.getTitle(),
                                message.getUrl(), message.getScreenDirect(), "");
                        program.setDesc(ProgramDisplayHelper.afterLastSeparator(message.getTitle()));
                        ProgramLauncher.launchProgram(this, program);
                    } else if (amount >= 2) {
                        startActivity(new Intent(this, NotificationActivity.class));
                    }
                } catch (Exception e) {
                }
            }

            preferences.putInt("NotificationAmount", 0);
            preferences.putString("NotificationMessageJson", "");
        }
    }

    /**
     * Adds FLAG_FULLSCREEN to the window when true and clears it when false.
     */
    private void setFullScreenFlag(boolean setFullScreen) {
        if (setFullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Called from the click on the last guide page; it restores the normal window and then handles
     * any pending notification.
     */
    private void hideGuide() {
        guidePager.setVisibility(View.GONE);
        setFullScreenFlag(false);
        showNotification();
    }

    /**
     * Static, so it is shared by all instances of this activity and outlives any one of them.
     */
    private static long lastBackPressTime = 0;

    /**
     * When the requested orientation differs from the portrait value, back posts
     * EventScreenLandscape instead of leaving. Otherwise the screen closes only on a second press
     * within 2000 ms. A press at t=0 shows a toast; a press at t=1500 passes 0+2000 > 1500 and
     * exits; a press at t=2500 would show the toast again.
     */
    @Override
    public void onBackPressed() {
        if (getRequestedOrientation() != Configuration.ORIENTATION_PORTRAIT) {
            EventBus.getDefault().post(new EventScreenLandscape(Configuration.ORIENTATION_PORTRAIT));
        } else {
            if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                super.onBackPressed();
            } else {
                ToastUtil2.showToast(R.string.toast_msg_exit, getBaseContext());
            }
            // Updated on every portrait press, including the one that exits, so each press starts
            // a new 2000 ms window.
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    /**
     * Hides the tab bar while a home fragment is in fullscreen and shows it again otherwise.
     */
    public void onEvent(EventHomeChangeScreen event) {
        if (event.isFullScreen())
            mTabHost.setVisibility(View.GONE);
        else
            mTabHost.setVisibility(View.VISIBLE);
    }

    /**
     * Passes the new network type to VideoPath so the default video choice follows the connection.
     */
    public void onEvent(EventNetStateChange event) {
        int netType = event.getState();
        VideoPath.changeDefaultVideo(netType);
    }

    /**
     * The ad SDK is released before super.onDestroy. Removing messages 2 and 3 stops both handler
     * loops, which would otherwise keep rescheduling themselves after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        AdSdkManager.getInstance().destroy(this);
        super.onDestroy();
        ShockwaveApplication.homeTab = "index";
        EventBus.getDefault().unregister(this);
        if (messageHandler != null) {
            messageHandler.removeMessages(2);
            messageHandler.removeMessages(3);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the short-video helper after the default handling.
        shortVideoConfig.onActivityResult(requestCode,resultCode,data);
    }

    public ShortVideoConfig getShortVideoConfig() {
        return shortVideoConfig;
    }

    /**
     * One guide page per entry in guideImages; only the last page closes the guide when tapped.
     * position is set only by newInstance, and the no-argument constructor leaves it at 0.
     */
    public static class GuideFragment extends Fragment {
        /**
         * Three images; GuidePagerAdapter.getCount uses this length, so adding an image adds a
         * page.
         */
        protected static final int[] guideImages = {R.drawable.guide_cover_1, R.drawable.guide_cover_2, R.drawable.guide_cover_3};
        private int position = 0;

        public static GuideFragment newInstance(int position) {
            GuideFragment fragment = new GuideFragment();
            fragment.position = position;
            return fragment;
        }

        public GuideFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.guide_page, container, false);
            // Skips image setup if the inflated page has no guide_image view.
            if (view.findViewById(R.id.guide_image) != null) {
                ImageView guideImage = (ImageView) view.findViewById(R.id.guide_image);
                guideImage.setImageResource(guideImages[position]);
                // Only the last index, 2 of three images, gets the click listener that calls
                // hideGuide on the owning MainActivity.
                if (position == guideImages.length - 1) {
                    guideImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((MainActivity) getActivity()).hideGuide();
                        }
                    });
                }
            }

            return view;
        }
    }

    /**
     * Pages are created on demand by GuideFragment.newInstance; each item id equals its position.
     */
    private static class GuidePagerAdapter extends FragmentPagerAdapter {
        public GuidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return GuideFragment.guideImages.length;
        }

        @Override
        public Fragment getItem(int position) {
            return GuideFragment.newInstance(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Reschedules itself through the outer messageHandler field. Message 2 queues its next run
     * 300,000 ms ahead before fetching, so the loop continues even when the request fails. Message
     * 3 posts EventShowNext and then queues itself again 5,000 ms later.
     */
    private class MainHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // 2：每五分钟拉取一次广告数据；3：每五秒通知切换到下一条
            switch (msg.what) {
                case 2:
                    messageHandler.sendEmptyMessageDelayed(2, 5 * 60 * 1000);
                    ApiFactory.getDataApi().getMarketData(new AdMarketCallback());
                    break;
                case 3:
                    EventBus.getDefault().post(new EventShowNext());
                    messageHandler.sendEmptyMessageDelayed(3, 5 * 1000);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * On success with error code "0", cancels the pending five-minute refresh. If the interval is
     * longer than the display duration, the market data is cached and the next fetch is scheduled
     * interval seconds later; with interval 600 and display 10, the next fetch comes in 600,000
     * ms. Otherwise, for example interval 10 and display 30, nothing is cached and message 2 stays
     * cancelled, so no further fetches run while this activity lives.
     */
    private class AdMarketCallback implements Callback<ADMarketData> {
        @Override
        public void success(ADMarketData model, Response response) {
            handleResponse(model, response);
        }

        public void handleResponse(ADMarketData model, Response response) {
            if (model == null || !model.getErrorCode().equals("0")) return;

            long interval = model.getIntervalBySec();
            long displayDuration = model.getDisplayDurationBySec();

            messageHandler.removeMessages(2);
            if (interval > displayDuration) {
                // Even when interval exceeds displayDuration, it can be 0 or negative if
                // displayDuration is negative; then no refresh is scheduled but the data is still
                // cached.
                if (interval > 0)
                    messageHandler.sendEmptyMessageDelayed(2, interval * 1000);

                AdMarketCache.loadMarketData(model);
            }
        }

        @Override
        public void failure(RetrofitError error) {

        }
    }
}
