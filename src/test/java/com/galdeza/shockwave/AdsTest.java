package com.galdeza.shockwave;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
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

import cn.evvitra.ad.core.ADManager;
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
     *  which shows the server's ad, counts down and closes, then lets the video play. */
    @Test
    public void preRollShowsThenVideoPlays() {
        server.playerAds(true);
        deviceWithId();
        Robolectric.buildActivity(MainActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> AppConstants.playAd && AdPlaceIdHelper.getPreVideoPlaceId(app, "c1") != null);
        Activity player = LivePlayerTest.openFromTvTab("新闻频道", "L1");
        ADVideoView preRoll = player.findViewById(R.id.advideoview);
        KSYVideoView video = player.findViewById(R.id.video_view);
        assertTrue("pre-roll shown", waitFor(() -> preRoll.getVisibility() == View.VISIBLE && reported("adshowed", "pre-c1")));
        assertFalse(video.isCanPlay());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, preRoll.getVisibility());
        assertTrue(video.isCanPlay());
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

    /** Job 40: the splash ad shows in its container, then the countdown opens the target screen. */
    @Test
    public void splashShowsThenOpensTarget() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ADManager.init(activity, "key-1");
        FrameLayout container = new FrameLayout(activity);
        SplashManager.getInstance().setTargetClass(MainActivity.class);
        SplashManager.getInstance().setSplashViewContainer(container);
        SplashManager.getInstance().showSplash(activity, "splash-1", new SplashViewListener() {
            public void onRequestFailed(int reason, String msg) { events.add("failed " + reason); }
            public void onRequestSuccess(int width, int height) { events.add("size " + width + "x" + height); }
            public void onSplashClosed() { events.add("closed"); }
            public void onShowSuccess() { events.add("shown"); }
            public void onShowFailed(int errorCode, String errorMsg) { events.add("showFailed " + errorCode); }
            public void onSplashClicked() { events.add("clicked"); }
            public void onSwitchSplash() { }
        });
        waitFor(() -> saw("size 640x360"));
        assertTrue(events.toString(), saw("shown") && saw("size 640x360"));
        assertEquals(1, container.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 41: a banner for a known id shows; an empty id is refused with 10; an unknown id fails. */
    @Test
    public void bannerShowsAndRefusesBadIds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ADManager.init(app, "key-1");
        BannerViewListener listener = new BannerViewListener() {
            public void onRequestFailed(int reason, String msg) { events.add("failed " + reason); }
            public void onRequestSuccess(int width, int height) { events.add("size " + width + "x" + height); }
            public void onBannerClicked() { }
            public void onShowFailed(int reason, String msg) { events.add("showFailed " + reason); }
            public void onShowSuccess() { events.add("shown"); }
            public void onSwitchBanner() { }
        };
        BannerView banner = BannerManager.getInstance().getBannerView(app, "banner-1", listener);
        waitFor(() -> saw("shown"));
        assertTrue(events.toString(), saw("size 640x360") && saw("shown"));
        assertTrue(banner.getChildCount() > 0);

        assertNull(BannerManager.getInstance().getBannerView(app, "", listener));
        assertTrue(saw("showFailed 10"));
        BannerManager.getInstance().getBannerView(app, "banner-x", listener);
        waitFor(() -> saw("failed 1"));
        assertTrue(events.toString(), saw("failed 1"));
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

    /** Job 43: the spot ad shows in its container; an empty id is refused with 10, a missing container with 11. */
    @Test
    public void spotShowsInItsContainer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ADManager.init(activity, "key-1");
        SpotViewListener listener = new SpotViewListener() {
            public void onRequestFailed(int reason, String msg) { events.add("failed " + reason); }
            public void onRequestSuccess(int w, int h, int close) { events.add("size " + w + "x" + h); }
            public void onSwitchSpot() { }
            public void onShowSuccess() { events.add("shown"); }
            public void onShowFailed(int code, String msg) { events.add("showFailed " + code); }
            public void onSpotClicked() { }
            public void onSpotClosed() { }
        };
        SpotManager.getInstance().setSpotViewContainer(null);
        SpotManager.getInstance().showSpot(activity, "spot-1", listener);
        assertTrue(saw("showFailed 11"));
        RelativeLayout container = new RelativeLayout(activity);
        SpotManager.getInstance().setSpotViewContainer(container);
        SpotManager.getInstance().showSpot(activity, "", listener);
        assertTrue(saw("showFailed 10"));
        SpotManager.getInstance().showSpot(activity, "spot-1", listener);
        waitFor(() -> saw("size 640x360") && saw("shown"));
        assertTrue(events.toString(), saw("size 640x360") && saw("shown"));
        assertEquals(1, container.getChildCount());
    }
}
