/*
 * Sends a periodic playback probe report while a player is active: handling message 0 reports the
 * current data source's id and type with a rising count, then schedules the next message 30
 * seconds later. pause() records the time and cancels the pending message, resume() reschedules
 * for the rest of the interval, and stop() only cancels.
 */
package com.galdeza.libs.video.video;

import android.os.Handler;
import android.os.Message;

import com.galdeza.libs.util.ProbeUtil;
import com.galdeza.libs.video.video.base.IDataSource;

import java.lang.ref.WeakReference;

/**
 * 视频播放探针处理类，每30秒上报一次
 */
class PlaybackProbeHandler extends Handler {

    /**
     * Held weakly so pending messages do not keep the player alive; if it has been collected, the
     * report sends an empty id and type.
     */
    private WeakReference<MediaPlayer> playerRef;

    private long lastProbeTime;
    private long pauseTime;
    private int probeCount = 1;

    PlaybackProbeHandler(MediaPlayer player) {
        playerRef = new WeakReference<>(player);
    }

    @Override
    public void handleMessage(Message msg) {
        MediaPlayer player = playerRef.get();
        switch (msg.what) {
            case 0: {
                lastProbeTime = System.currentTimeMillis();
                IDataSource source = player == null ? null : player.getCurrentDataSource();
                ProbeUtil.probeApp("2001", "2.2", "1001", source == null ? "" :
                                source.getDataSourceId(),
                        source == null ? "" : ProbeUtil.getVideoIdType(source.getDataSourceType
                                ()), probeCount++ + "_30");
                sendEmptyMessageDelayed(0, 30000L);
                break;
            }
            default:
                break;
        }
    }

    public void resume() {
        removeMessages(0);
        // The delay is 30000 ms minus the time already run before the pause, with that run time
        // clamped to 0–30000. For example, a last probe at 0 and a pause at 12000 give a delay of
        // 18000; with no pause or no probe yet, the delay is the full 30000.
        long duration = 30000L - (pauseTime == 0 || lastProbeTime == 0 ? 0 : Math.min(Math.max
                (pauseTime - lastProbeTime, 0), 30000L));
        sendEmptyMessageDelayed(0, duration);
    }

    public void pause() {
        pauseTime = System.currentTimeMillis();
        removeMessages(0);
    }

    void stop() {
        removeMessages(0);
    }

}
