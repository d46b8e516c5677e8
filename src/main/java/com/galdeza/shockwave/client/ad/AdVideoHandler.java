/*
 * Handler loop that refreshes the countdown text each second from the video's duration and
 * position. It reschedules itself until videoView is null.
 */
package com.galdeza.shockwave.client.ad;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 ticks once a second and shows the seconds left of the ad in the status text.
 */
final class AdVideoHandler extends Handler {
    private final AdVideoView view;

    AdVideoHandler(AdVideoView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0 && view.videoView != null) {
            // Seconds are rounded down: a 15000 ms duration at position 3400 ms gives 11.
            int left = (view.videoView.getDuration() - view.videoView.getCurrentPosition()) / 1000;
            if (view.statusText != null) {
                view.statusText.setText(Math.max(left, 0) + "s");
            }
            sendEmptyMessageDelayed(0, 1000);
        }
    }
}
