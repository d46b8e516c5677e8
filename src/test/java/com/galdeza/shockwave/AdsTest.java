package com.galdeza.shockwave;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.net.Uri;
import com.belvaren.galdeza.videoad.ADVideoView;
import com.galdeza.shockwave.ui.widget.ksyplayer.KSYVideoView;
import java.io.File;
import java.time.Duration;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.belvaren.galdeza.videoImageAd.ADVideoImageView;
import com.belvaren.galdeza.videoImageAd.AdImageListener;
import com.belvaren.library.AdSdkManager;
import com.belvaren.cache.AdPlaceIdHelper;
import com.galdeza.shockwave.client.ad.VideoSupportService;
import com.galdeza.shockwave.ui.MainActivity;
import com.galdeza.shockwave.ui.widget.ad.AdMarketCache;
import com.galdeza.stubserver.ReplacementServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.evvitra.ad.cache.AdRecordStore;
import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.core.EvviTraReceiver;
import cn.evvitra.ad.utils.download.AdActionHelper;
import cn.evvitra.ad.utils.download.ConversionData;
import cn.evvitra.ad.view.imageview.AdImgView;
import cn.evvitra.ad.view.webview.EvviTraWebViewActivity;
import cn.evvitra.ad.moudle.banner.BannerManager;
import cn.evvitra.ad.moudle.banner.BannerView;
import cn.evvitra.ad.moudle.banner.BannerViewListener;
import cn.evvitra.ad.moudle.natives.NativeListener;
import cn.evvitra.ad.moudle.natives.NativeManager;
import cn.evvitra.ad.data.network.model.BaseData;
import cn.evvitra.ad.moudle.splash.SplashManager;
import cn.evvitra.ad.moudle.splash.SplashViewListener;
import cn.evvitra.ad.moudle.spot.SpotManager;
import cn.evvitra.ad.moudle.spot.SpotViewListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.galdeza.shockwave.ScreenSteps.deviceWithId;
import static com.galdeza.shockwave.ScreenSteps.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 39-43: the player's belvaren ads and market overlay, and the Evvitra ad formats, served by the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static ReplacementServer server;
    private final List<String> events = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        server = ReplacementServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private boolean saw(String event) {
        return events.contains(event);
    }

    /** Job 39: the main screen fetches the ad places and the market items; a live channel's pause ad then shows and is reported. */
    @Test
    public void pauseAdAndMarketItemFromTheMainScreen() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> AdMarketCache.hasMarketItem("vod") && AdPlaceIdHelper.getPausedPlaceId(RuntimeEnvironment.getApplication(), "c1/") != null);
        assertTrue(AdMarketCache.hasMarketItem("vod"));
        assertEquals(10, AdMarketCache.takeMarketItem("vod").getDisplayDurationBySec());
        assertFalse(AdMarketCache.hasMarketItem("vod"));

        Application app = RuntimeEnvironment.getApplication();
        ADVideoImageView pause = new ADVideoImageView(app);
        pause.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
        pause.setADImageListener(new AdImageListener() {
            public void onClose() { events.add("close"); }
            public void onSizeKnown(int w, int h) { events.add("size " + w + "x" + h); }
            public void onClick() { events.add("click"); }
        });
        AdSdkManager.getInstance().loadPauseAd(pause, "c1/");
        waitFor(() -> saw("size 640x360") && server.probes().toString().contains("adshowed"));
        assertTrue(events.toString(), saw("size 640x360"));
        assertTrue(server.probes().toString(), server.probes().toString().contains("adshowed") && server.probes().toString().contains("place_id=pause-c1"));

        // A program without a place gets no request and no ad.
        ADVideoImageView none = new ADVideoImageView(app);
        AdSdkManager.getInstance().loadPauseAd(none, "no-such-cid");
        assertNull(AdSdkManager.getInstance().getTypeOnePosition());
        assertEquals(0, none.getChildCount());
    }

    private boolean reported(String behavior, String place) {
        for (String p : server.probes()) if (p.contains("behavior=" + behavior) && p.contains("place_id=" + place)) return true;
        return false;
    }

    /** Job 39: with the operator's player ads on, a channel opened after the app's start holds its video for the pre-roll,
     *  which shows over the loading cover, counts down and closes, and then lets the video play. */
    @Test
    public void playerAdsFromAChannel() {
        server.playerAds(true);
        deviceWithId();
        ScreenSteps.login("13800000000", "secret1");
        Robolectric.buildActivity(MainActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> AppConstants.playAd && AdPlaceIdHelper.getPreVideoPlaceId(app, "c1") != null);
        Activity player = LivePlayerTest.openFromTvTab("新闻频道", "L1");
        ADVideoView preRoll = player.findViewById(R.id.advideoview);
        KSYVideoView video = player.findViewById(R.id.video_view);
        assertTrue("pre-roll shown", waitFor(() -> preRoll.getVisibility() == View.VISIBLE && reported("adshowed", "pre-c1")));
        ViewGroup frame = (ViewGroup) preRoll.getParent();
        assertTrue("drawn over the loading cover and the controls", frame.indexOfChild(preRoll) > frame.indexOfChild(player.findViewById(R.id.info))
                && frame.indexOfChild(preRoll) > frame.indexOfChild(player.findViewById(R.id.controller)));
        assertTrue("the countdown badge shows", ScreenSteps.findText(preRoll, "").getText().toString().matches("\\d+"));
        assertFalse(video.isCanPlay());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, preRoll.getVisibility());
        assertTrue(video.isCanPlay());

        // The platform licence refuses this app (README), so the channel's stream never plays: the pause ad and the cut
        // ad, which the player asks for only around a playing video, stay behind that check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(video.isPlaying());
    }

    /** Job 39: the ad video service, started for the pre-roll slot, loads the slot's ad info and caches its file for the player. */
    @Test
    public void videoServiceCachesThePreRollFile() {
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Robolectric.buildIntentService(VideoSupportService.class, new Intent(app, VideoSupportService.class).putExtra("adType", "pre")).create().startCommand(0, 1);
        SharedPreferences prefs = app.getSharedPreferences("pre_video_ad_config", Context.MODE_PRIVATE);
        assertTrue("ad file cached", waitFor(() -> prefs.getString("video", null) != null));
        assertEquals(server.baseUrl() + "/files/ad-video-1.mp4", prefs.getString("uri", null));
        assertTrue(new File(prefs.getString("video", null)).length() > 0);
        assertFalse(prefs.getBoolean("played", true));
    }

    /** Job 40: the splash ad shows in its container, the countdown closes it and opens the target screen; a click on it is
     *  reported and opens the ad's landing page. */
    @Test
    public void splashShowsClosesAndClicks() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ADManager.init(activity, "key-1");
        FrameLayout container = new FrameLayout(activity);
        SplashManager.getInstance().setTargetClass(MainActivity.class);
        SplashManager.getInstance().setSplashViewContainer(container);
        SplashViewListener listener = new SplashViewListener() {
            public void onRequestFailed(int reason, String msg) { events.add("failed " + reason); }
            public void onRequestSuccess(int width, int height) { events.add("size " + width + "x" + height); }
            public void onSplashClosed() { events.add("closed"); }
            public void onShowSuccess() { events.add("shown"); }
            public void onShowFailed(int errorCode, String errorMsg) { events.add("showFailed " + errorCode); }
            public void onSplashClicked() { events.add("clicked"); }
            public void onSwitchSplash() { }
        };
        SplashManager.getInstance().showSplash(activity, "splash-1", listener);
        waitFor(() -> saw("size 640x360"));
        assertTrue(events.toString(), saw("shown") && saw("size 640x360"));
        assertEquals(1, container.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        assertTrue(saw("closed"));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        SplashManager.getInstance().setSplashViewContainer(container = new FrameLayout(activity));
        activity.setContentView(container);
        SplashManager.getInstance().showSplash(activity, "splash-1", listener);
        FrameLayout shown = container;
        ScreenSteps.press(ScreenSteps.waitFor(() -> adImage(shown), "the splash picture"));
        assertTrue(saw("clicked"));
        assertEquals("http", Uri.parse(ScreenSteps.waitForStarted(EvviTraWebViewActivity.class.getName()).getStringExtra("ldp")).getScheme());
    }

    /** The ad's picture inside a format's view, as the user taps it. */
    private static AdImgView adImage(View v) {
        if (v instanceof AdImgView) return (AdImgView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AdImgView found = adImage(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /** Job 41: a banner for a known id shows and its click opens the landing page; an empty id is refused with 10; an unknown id fails. */
    @Test
    public void bannerShowsClicksAndRefusesBadIds() throws Exception {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        ADManager.init(app, "key-1");
        BannerViewListener listener = new BannerViewListener() {
            public void onRequestFailed(int reason, String msg) { events.add("failed " + reason); }
            public void onRequestSuccess(int width, int height) { events.add("size " + width + "x" + height); }
            public void onBannerClicked() { events.add("clicked"); }
            public void onShowFailed(int reason, String msg) { events.add("showFailed " + reason); }
            public void onShowSuccess() { events.add("shown"); }
            public void onSwitchBanner() { }
        };
        BannerView banner = BannerManager.getInstance().getBannerView(app, "banner-1", listener);
        app.setContentView(banner);
        waitFor(() -> saw("shown"));
        assertTrue(events.toString(), saw("size 640x360") && saw("shown"));
        assertTrue(banner.getChildCount() > 0);
        ScreenSteps.press(ScreenSteps.waitFor(() -> adImage(banner), "the banner picture"));
        assertTrue(saw("clicked"));
        ScreenSteps.waitForStarted(EvviTraWebViewActivity.class.getName());
        // back on the screen, the banner asks again and shows the next picture in the same image view
        banner.onResume();
        waitFor(() -> java.util.Collections.frequency(events, "shown") == 2);
        assertEquals(events.toString(), 2, java.util.Collections.frequency(events, "shown"));
        assertNotNull(adImage(banner));

        assertNull(BannerManager.getInstance().getBannerView(app, "", listener));
        assertTrue(saw("showFailed 10"));
        BannerManager.getInstance().getBannerView(app, "banner-x", listener);
        waitFor(() -> saw("failed 1"));
        assertTrue(events.toString(), saw("failed 1"));
    }

    /** Job 41: a refresh that brings a web ad again replaces the one shown: one web ad in the banner, the earlier one destroyed. */
    @Test
    public void bannerWebAdRefreshReplacesTheLastOne() {
        BannerView banner = new BannerView(Robolectric.buildActivity(Activity.class).setup().get());
        BaseData web = new com.google.gson.Gson().fromJson("{\"status\":0,\"ctype\":1,\"w\":640,\"h\":360,\"adm\":\"<p>ad</p>\"}", BaseData.class);
        banner.setData(web);
        android.webkit.WebView first = (android.webkit.WebView) ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
        banner.setData(web);
        assertEquals(1, banner.getChildCount());
        assertTrue(shadowOf(first).wasDestroyCalled());
    }

    /** Job 39: a voice ad's player is released once the voice has played (the deal is still reported) and when it can't load. */
    @Test
    public void voiceAdPlayersAreReleased() {
        List<org.robolectric.shadows.ShadowMediaPlayer> players = new ArrayList<>();
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        String voice = server.baseUrl() + "/files/voice.mp3";
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(voice),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        com.belvaren.galdeza.ads.AdActions.reportDeal(RuntimeEnvironment.getApplication(), voice, "deal-1", "voice-1");
        com.belvaren.galdeza.ads.AdActions.reportDeal(RuntimeEnvironment.getApplication(), voice + "-none", "deal-2", "voice-2");
        assertTrue("deal reported, both players released", waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the voice plays for 1 s
            return reported("dealreach", "voice-1") && players.size() == 2
                    && players.stream().allMatch(p -> p.getState() == org.robolectric.shadows.ShadowMediaPlayer.State.END);
        }));
    }

    /** Job 42: each native format (feeds, app wall, carousel, news, waterfall) comes back with the ad's material; an empty id is refused with 10. */
    @Test
    public void nativeFormatsArrive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ADManager.init(app, "key-1");
        final List<BaseData<?>> got = new ArrayList<>();
        NativeListener listener = new NativeListener<BaseData<?>>() {
            public void onRequestSuccess(BaseData<?> data) { got.add(data); }
            public void onRequestFailed(int reason, String msg) { events.add("failed " + reason); }
        };
        NativeManager natives = NativeManager.getInstance();
        for (String id : new String[]{"native-1", ""}) {
            natives.requestFeeds(app, id, listener);
            natives.requestAppWall(app, id, listener);
            natives.requestCarousel(app, id, listener);
            natives.requestNews(app, id, listener);
            natives.requestWaterfall(app, id, listener);
        }
        waitFor(() -> got.size() == 5);
        assertEquals(5, got.size());
        for (BaseData<?> data : got) assertTrue(data.getImgurl().startsWith(server.baseUrl()));
        assertEquals(5, java.util.Collections.frequency(events, "failed 10"));
    }

    /** Job 43: the spot ad shows in its container, a click and its close button are reported; an empty id is refused with 10, a missing container with 11. */
    @Test
    public void spotShowsClicksAndCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ADManager.init(activity, "key-1");
        SpotViewListener listener = new SpotViewListener() {
            public void onRequestFailed(int reason, String msg) { events.add("failed " + reason); }
            public void onRequestSuccess(int w, int h, int close) { events.add("size " + w + "x" + h); }
            public void onSwitchSpot() { }
            public void onShowSuccess() { events.add("shown"); }
            public void onShowFailed(int code, String msg) { events.add("showFailed " + code); }
            public void onSpotClicked() { events.add("clicked"); }
            public void onSpotClosed() { events.add("closed"); }
        };
        SpotManager.getInstance().setSpotViewContainer(null);
        SpotManager.getInstance().showSpot(activity, "spot-1", listener);
        assertTrue(saw("showFailed 11"));
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        SpotManager.getInstance().setSpotViewContainer(container);
        SpotManager.getInstance().showSpot(activity, "", listener);
        assertTrue(saw("showFailed 10"));
        SpotManager.getInstance().showSpot(activity, "spot-1", listener);
        waitFor(() -> saw("size 640x360") && saw("shown"));
        assertTrue(events.toString(), saw("size 640x360") && saw("shown"));
        assertEquals(1, container.getChildCount());
        ScreenSteps.press(ScreenSteps.waitFor(() -> adImage(container), "the spot picture"));
        assertTrue(saw("clicked"));
        ScreenSteps.waitForStarted(EvviTraWebViewActivity.class.getName());

        SpotManager.getInstance().showSpot(activity, "spot-1", listener);
        View close = ScreenSteps.waitFor(() -> closeOf(container), "the spot's close button");
        assertTrue("the close can be seen", ((android.widget.ImageView) close).getDrawable() != null && close.getBackground() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ScreenSteps.press(close);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(events.toString(), saw("closed"));
    }

    /** Job 43: a tap on a download ad queues its apk; the receiver installs the finished file through the FileProvider and
     *  reports it, then reports the app's installation and drops the ad's record. */
    @Test
    public void downloadAdInstallsThroughTheReceiver() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        ADManager.init(activity, "key-1");
        BannerView banner = BannerManager.getInstance().getBannerView(activity, "download-1", null);
        activity.setContentView(banner);
        ScreenSteps.press(ScreenSteps.waitFor(() -> adImage(banner), "the banner picture"));
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        android.database.Cursor queued = downloads.query(new DownloadManager.Query());
        assertTrue("download queued", queued.moveToFirst());
        long id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        assertEquals(server.baseUrl() + "/files/ad.apk", shadowOf(request).getUri().toString());
        File apk = new File(shadowOf(request).getDestination().getPath());
        assertTrue(apk.getName().endsWith(".apk"));
        java.nio.file.Files.write(apk.toPath(), new byte[]{'P', 'K'});
        archiveOf(apk.getPath(), "com.example.adapp");
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);

        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric numbers downloads from 0, which the app's own update receiver also takes for its apk: skip its start.
        Intent install;
        do install = shadowOf(app).getNextStartedActivity(); while (!"content".equals(install.getScheme()));
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.galdeza.shockwave.fileprovider/downloads/" + apk.getName(), install.getData().toString());
        assertTrue(waitFor(() -> server.probes().toString().contains("track/downloaded")));

        // Robolectric registers manifest receivers by action alone, so the system's "package:" intent matches none: hand it over.
        new EvviTraReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.adapp")));
        assertTrue(waitFor(() -> server.probes().toString().contains("track/installed")));
        assertNull(AdRecordStore.get(app, String.valueOf(id)));
    }

    /** Job 43: another app's installation, while an ad's apk waits, leaves the ad's record for the ad's own installation. */
    @Test
    public void anotherAppsInstallationKeepsTheDownloadAdsRecord() {
        Application app = RuntimeEnvironment.getApplication();
        ConversionData ad = new ConversionData();
        ad.setId("download-1");
        ad.setUrl(server.baseUrl() + "/files/ad.apk");
        ad.setSpClickUrl(server.baseUrl() + "/track/installed?adid=download-1");
        AdActionHelper.handleAction(app, ad);
        long id = PreferenceManager.getDefaultSharedPreferences(app).getLong("downId", -1);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        archiveOf(shadowOf(shadowOf(downloads).getRequest(id)).getDestination().getPath(), "com.example.adapp");

        new EvviTraReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        assertNotNull("the record waits for the ad's own app", AdRecordStore.get(app, String.valueOf(id)));
    }

    /** The downloaded apk at path declares the package pkg. */
    private static void archiveOf(String path, String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(path, info);
    }

    /** The ad browser, opened by a web ad's click with the landing page in "url", loads a secure (https) page too. */
    @Test
    public void adBrowserLoadsAnHttpsLandingPage() {
        Activity browser = Robolectric.buildActivity(com.vellavik.android.ads.page.AdBrowserActivity.class,
                new Intent().putExtra("url", server.baseUrl().replaceFirst("^http:", "https:") + "/web/ad.html")).setup().get();
        android.webkit.WebView web = browser.findViewById(R.id.ad_browser_web);
        assertEquals(server.baseUrl().replaceFirst("^http:", "https:") + "/web/ad.html", shadowOf(web).getLastLoadedUrl());
    }

    /** The spot's close button: the picture's sibling that takes clicks. */
    private static View closeOf(ViewGroup container) {
        AdImgView image = adImage(container);
        if (image == null) return null;
        ViewGroup spot = (ViewGroup) image.getParent();
        for (int i = 0; i < spot.getChildCount(); i++)
            if (spot.getChildAt(i) != image && spot.getChildAt(i).hasOnClickListeners()) return spot.getChildAt(i);
        return null;
    }
}
