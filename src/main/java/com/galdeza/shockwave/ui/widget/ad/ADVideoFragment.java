/*
 * Plays a locally stored video ad, shows a countdown of the seconds left, and removes itself when
 * the video ends, fails or is tapped. onCreate reads the ad item from the fragment arguments, and
 * onViewCreated wires the VideoView listeners and starts playback. A Handler bound to this
 * fragment drives the countdown by re-posting message 0 every 200 ms while the fragment is
 * resumed. onPause and onResume stop and restart that loop and save and restore the playback
 * position. Every exit path runs through closeAd, which posts a stop event and removes the
 * fragment.
 */
package com.galdeza.shockwave.ui.widget.ad;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.ADVideoChannelItem;
import com.galdeza.shockwave.model.eventbus.EventADVideoStop;
import com.galdeza.shockwave.ui.WebViewActivity;
import com.galdeza.shockwave.ui.base.BaseBindFragment;

import de.greenrobot.event.EventBus;

public class ADVideoFragment extends BaseBindFragment implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, Handler.Callback {

    @BindView(R.id.time)
    protected TextView vTime;
    @BindView(R.id.video)
    protected VideoView vVideo;

    private ADVideoChannelItem channelItem;
    private Handler handler;
    /**
     * resumePosition is in milliseconds and is saved on pause; duration, position and remaining
     * are whole seconds used only by the countdown, and a duration of 0 means it has not been read
     * yet.
     */
    private int resumePosition, duration, position, remaining;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold the ad item under this key, because later steps dereference
        // channelItem without a null check.
        channelItem = (ADVideoChannelItem) getSerializableArg("ad_video");
        handler = new Handler(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ad_video;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vVideo.setOnErrorListener(this);
        vVideo.setOnCompletionListener(this);
        vVideo.setVideoPath(channelItem.getLocalPath());
        // Draws the video surface above any regular SurfaceView in the same window.
        vVideo.setZOrderMediaOverlay(true);
        vVideo.start();
    }

    @OnClick(R.id.click)
    protected void onClick() {
        // The ad is stopped and removed before the forward URL opens in the web view screen under
        // a fixed title.
        closeAd();
        startActivity(new Intent(getActivity(), WebViewActivity.class)
                .putExtra("title", "广告")
                .setData(Uri.parse(channelItem.getForwardURL())));
    }

    private void closeAd() {
        vVideo.stopPlayback();
        EventBus.getDefault().post(new EventADVideoStop());
        // commitAllowingStateLoss lets the removal go through even if a player callback arrives
        // after the activity has saved its state; the null check skips removal once the fragment
        // is detached.
        if (getActivity() != null)
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .remove(this)
                    .commitAllowingStateLoss();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        closeAd();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        closeAd();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion and closeAd runs only once on this path.
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 0 re-posts itself, so the loop keeps running until onPause removes the pending
        // messages.
        switch (msg.what) {
            case 0:
                updateCountdown();
                //更新时间显示
                handler.sendEmptyMessageDelayed(0, 200);
                break;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeMessages(0);
        if (vVideo.isPlaying()) {
            vVideo.pause();
            // The position is saved only if the video was playing; otherwise the earlier saved
            // value is kept.
            resumePosition = vVideo.getCurrentPosition();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.sendEmptyMessage(0);
        // Resumes from the saved position, which is 0 if onPause never saved one.
        if (!vVideo.isPlaying()) {
            vVideo.seekTo(resumePosition);
            vVideo.start();
        }
    }

    private void updateCountdown() {
        if (vVideo != null) {
            // The duration is kept once it is non-zero. Integer division truncates, so a reading
            // under 1000 ms gives 0 and is read again on the next tick. Example: a duration of
            // 15000 ms and a position of 4300 ms give 15 and 4, so remaining is 11.
            duration = duration == 0 ? vVideo.getDuration() / 1000 : duration;
            position = vVideo.getCurrentPosition() / 1000;
        }

        // The label changes only when the whole-second value changes, and a negative value is
        // shown as 0.
        if (remaining != duration - position) {
            remaining = duration - position;
            vTime.setText(Math.max(0, remaining) + "");
        }
    }
}
