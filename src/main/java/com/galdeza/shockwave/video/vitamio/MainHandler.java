/*
 * Handler bound to one player whose controller, video view and cut ad fields it reads and writes
 * directly. The no-argument Handler constructor binds it to the looper of the thread that creates
 * it, and that must be the main thread for the view updates.
 */
package com.galdeza.shockwave.video.vitamio;

import android.os.Handler;
import android.os.Message;

import com.galdeza.shockwave.util.ToastUtil;

/**
 * 1: refreshes the controller's progress every second while attached; 4: shows the text of a URL
 * resolution error; 4100: the cut ad of the program becomes current, its award is asked for when
 * the video completes.
 */
final class MainHandler extends Handler {
    private final CNMediaPlayer player;

    MainHandler(CNMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                player.controllerView.updatePlayButton(player.videoView.isPlaying());
                player.controllerView.updateProgress(false, (int) player.videoView.getCurrentPosition());
                // Each run posts the next one, so a single send starts a chain; sending 1 twice
                // runs two chains and refreshes twice a second.
                sendEmptyMessageDelayed(1, 1000);
                break;
            case 4:
                ToastUtil.showToast(player.getContext(), String.valueOf(msg.obj));
                break;
            case 4100:
                // A null or empty list leaves currentCut as it was.
                if (player.cutAds != null && !player.cutAds.isEmpty()) {
                    player.currentCut = player.cutAds.get(0);
                }
                break;
        }
    }
}
