/*
 * A RelativeLayout that hosts a video ad and reacts to the MediaPlayer's completion, error and
 * prepared callbacks. When playback ends, by completion or by error, it reports the end to the
 * AdPlaybackListener with the current adType and cancels pending handler message 0. On completion
 * it also records in a SharedPreferences file that the ad was played, and then it removes its
 * children. adType selects that file, "pre_video_ad_config" or "last_video_ad_config", which
 * VideoSupportService fills after a download.
 */
package com.galdeza.shockwave.client.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

public class AdVideoView extends RelativeLayout implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    /**
     * Kept for the getSharedPreferences calls in onCompletion and getLocalAdVideoFile.
     */
    private Context context;
    /**
     * Told the ad has ended, with adType, on both completion and error; each call checks it for
     * null first.
     */
    private AdPlaybackListener listener;

    public AdVideoView(Context context) {
        super(context);
        this.context = context;
    }

    public AdVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    VideoView videoView;
    TextView statusText;

    /**
     * 点击广告
     */
    View.OnClickListener clickListener = new AdVideoClickListener(this);
    /**
     * Message what 0 is removed in clearAd, onError and onCompletion, so none stays queued once
     * the ad has ended.
     */
    Handler handler = new AdVideoHandler(this);


    /**
     * Only "pre" and "last" map to a preferences file; the empty default matches neither, so
     * onCompletion then writes nothing.
     */
    private String adType = "";
    private int adIndex = 0;

    /**
     * 清除广告
     */
    public final void clearAd() {
        handler.removeMessages(0);
        if (videoView != null) {
            videoView.stopPlayback();
        }
        if (statusText != null) {
            statusText.setText("");
        }
        // Runs after stopPlayback, so the video view is detached only once its playback has
        // stopped.
        removeAllViews();
    }


    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (listener != null) {
            listener.onAdComplete(adType);
        }
        handler.removeMessages(0);
        // After an error getVideoView returns null, and a later clearAd skips stopPlayback.
        videoView = null;
        // Returning true marks the error as handled, so the MediaPlayer does not go on to call
        // onCompletion, and the played flag stays unset.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null) {
            listener.onAdComplete(adType);
        }
        // The ad is marked played only when the view is on screen and adType is "pre" or "last";
        // for any other adType no config is written.
        if (isShown()) {
            SharedPreferences prefs = null;
            if (adType.equals("pre")) {
                prefs = context.getSharedPreferences("pre_video_ad_config",
                        android.content.Context.MODE_MULTI_PROCESS);
            } else if (adType.equals("last")) {
                prefs = context.getSharedPreferences("last_video_ad_config",
                        android.content.Context.MODE_MULTI_PROCESS);
            }
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("played", true);
                editor.apply();
            }
        }
        handler.removeMessages(0);
        removeAllViews();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
    }

    public VideoView getVideoView() {
        return videoView;
    }

    /**
     * ad pre/last
     *
     * @return path
     */
    private String getLocalAdVideoFile() {
        SharedPreferences prefs = null;
        if (adType.equals("pre")) {
            prefs = context.getSharedPreferences("pre_video_ad_config", android.content.Context.MODE_MULTI_PROCESS);
        } else if (adType.equals("last")) {
            prefs = context.getSharedPreferences("last_video_ad_config", android.content.Context.MODE_MULTI_PROCESS);

        }
        // Returns the local path stored under "video" by VideoSupportService's DownloadTask, or
        // null when no download has been saved.
        return prefs.getString("video", null);
    }
}
