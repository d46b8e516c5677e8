/*
 * A Timer thread does the work. Its first tick runs at once and later ticks run every
 * freshInterval seconds; each tick first flushes queued reports, then either requests the ad list
 * if none is loaded yet or asks the view to show the next ad. Network and JSON work stays on that
 * thread, while every ADView call and state message is posted to the main-thread handler. loaded
 * is the shared switch between fetching and rotating: a failed fetch leaves it false so the next
 * tick retries, and close resets it.
 */
package com.vellavik.android.ads;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Drives an ADView: fetches the ad list (and the next full-screen ad) from the ad server, builds one
 * ADControl per ad, switches to the next ad every freshInterval seconds and sends the queued report
 * tasks. Messages to the state handler: 1 ads received, 0 request failed.
 */
class ADManager {
    private static final String tag = ADManager.class.getSimpleName();
    private static final String AD_URL = "http://api.vellavik.example/ads";

    private final ADView view;
    /**
     * Bound to the main looper so that view updates from the Timer thread run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int freshInterval = 15;
    /**
     * Message of the last failed ad request; it is not cleared on success.
     */
    private String m_errorMsg;
    private Handler stateHandler;
    private Timer timer;
    /**
     * Set on the Timer thread once a non-empty list has arrived; while false, each tick fetches
     * again.
     */
    private boolean loaded;

    ADManager(ADView view) {
        this.view = view;
    }

    void setDownloadInterval(int seconds) {
        freshInterval = seconds;
        // Only a running rotation is rescheduled; otherwise the new interval applies on the next
        // restart.
        if (timer != null) {
            restart();
        }
    }

    int getFreshInterval() {
        return freshInterval;
    }

    String getM_errorMsg() {
        return m_errorMsg;
    }

    void setStateHander(Handler stateHandler) {
        this.stateHandler = stateHandler;
    }

    /** 取广告 (第一次) 后按间隔轮换 */
    synchronized void restart() {
        // Cancelling first keeps a single Timer alive across repeated calls.
        stop();
        timer = new Timer();
        // Delay 0 runs the first tick immediately. The period is at least one second, so
        // freshInterval 0 gives 1000 ms and 15 gives 15000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                sendTasks();
                if (!loaded) {
                    loadAds();
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.flushView();
                        }
                    });
                }
            }
        }, 0, Math.max(freshInterval, 1) * 1000L);
    }

    synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    void close() {
        stop();
        // Cleared so that a later restart fetches a fresh list instead of rotating removed views.
        loaded = false;
        view.removeAllADs();
        view.setVisibility(View.GONE);
    }

    /** 在后台取下一条全屏广告，保存给 ADView 下次展示 */
    void showFullScreenAd() {
        new Thread() {
            @Override
            public void run() {
                try {
                    // A reply without a fullscreen object, or any failure, keeps the previously
                    // saved ad.
                    JSONObject fs = request(true).optJSONObject("fullscreen");
                    if (fs != null) {
                        ADConfig.updateFullScreenAdInfo(fs);
                    }
                } catch (Exception e) {
                    LogUtil.e(tag, "full screen ad: " + e);
                }
            }
        }.start();
    }

    private JSONObject request(boolean fullScreen) throws Exception {
        // The query carries the host package, the bar size from ADConfig and whether the
        // full-screen ad is wanted.
        String url = AD_URL + "?pkg=" + ADConfig.getContext().getPackageName() + "&w=" + ADConfig.barWidth
                + "&h=" + ADConfig.barHeight + "&fullscreen=" + (fullScreen ? 1 : 0);
        // downloadBitmap returns the raw body, which is decoded here as UTF-8 JSON.
        return new JSONObject(new String(ADConnection.downloadBitmap(ADConfig.getContext(), url), "UTF-8"));
    }

    private void loadAds() {
        try {
            JSONArray ads = request(false).getJSONArray("ads");
            final ArrayList<AdContent> contents = new ArrayList<AdContent>();
            for (int i = 0; i < ads.length(); i++) {
                // toContent also downloads the images, so one failed download fails the whole
                // batch.
                contents.add(toContent(ads.getJSONObject(i)));
            }
            if (contents.isEmpty()) {
                throw new Exception("no ad");
            }
            loaded = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // ADControl views are created on the main thread, one per ad, in list order.
                    ADControl[] controls = new ADControl[contents.size()];
                    for (int i = 0; i < controls.length; i++) {
                        controls[i] = new ADControl(view.getContext(), contents.get(i));
                    }
                    // The button exists only when the host ships drawable "adclosebutton".
                    ImageView close = ADTool.createCloseButton(view.getContext());
                    if (close != null) {
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                close();
                            }
                        });
                        view.setCloseButton(close);
                    }
                    view.addAdView(controls);
                    view.flushView();
                    view.onReceiveAd();
                    if (stateHandler != null) {
                        stateHandler.sendEmptyMessage(1);
                    }
                }
            });
        } catch (Exception e) {
            // String.valueOf turns an exception without a message into the text "null".
            m_errorMsg = String.valueOf(e.getMessage());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    view.onFail();
                    if (stateHandler != null) {
                        stateHandler.sendEmptyMessage(0);
                    }
                }
            });
        }
    }

    private AdContent toContent(JSONObject o) throws Exception {
        // optString with a null fallback leaves absent keys null, which the image checks below
        // rely on.
        AdContent c = new AdContent(o.optString("title", null));
        c.setAdViewType(o.optString("viewtype", null));
        c.setAdViewUrl1(o.optString("viewurl1", null));
        c.setAdViewUrl2(o.optString("viewurl2", null));
        c.setAdViewParam1(o.optString("viewparam1", null));
        c.setAdClickType(o.optString("clicktype", null));
        c.setAdClickUrl1(o.optString("clickurl1", null));
        c.setAdClickUrl2(o.optString("clickurl2", null));
        c.setAdClickUrl3(o.optString("clickurl3", null));
        c.setAdClickSlogan(o.optString("slogan", null));
        if (c.getAdViewUrl2() != null) {
            c.setAdViewData2(ADConnection.downloadBitmap(ADConfig.getContext(), c.getAdViewUrl2()));
        }
        if (c.getAdClickUrl2() != null) {
            c.setAdClickUrl2Data(ADConnection.downloadBitmap(ADConfig.getContext(), c.getAdClickUrl2()));
        }
        // Absent tracking arrays become empty lists.
        c.setViewNotificationAddr(list(o.optJSONArray("viewtrack")));
        c.setClickNotificationAddr(list(o.optJSONArray("clicktrack")));
        return c;
    }

    private static ArrayList<String> list(JSONArray a) {
        ArrayList<String> l = new ArrayList<String>();
        for (int i = 0; a != null && i < a.length(); i++) {
            l.add(a.optString(i));
        }
        return l;
    }

    /** 发送排队的上报任务，发完清空 */
    private static void sendTasks() {
        // Runs on the Timer thread at every tick, before any fetch or rotation, and clears the
        // queue only after all URLs have been tried.
        ADTask[] tasks = ADTaskManager.getTasks();
        if (tasks != null) {
            ArrayList<String> urls = new ArrayList<String>();
            for (ADTask t : tasks) {
                urls.add(t.getTaskUrl());
            }
            ADConnection.trackAdWithUrl(urls);
            ADTaskManager.clearTasks();
        }
    }
}
