// Stand-in for Kingsoft's streamer com.ksyun.media.streamer.capture.AudioPlayerCapture (plain stand-in: nothing is captured, encoded, drawn or sent; see kit.KSYStreamer).
package com.ksyun.media.streamer.capture;

import android.content.Context;

import com.ksyun.media.player.KSYMediaPlayer;

/** The background-music player: a stand-in KSYMediaPlayer (never decodes). */
public class AudioPlayerCapture {
    private final KSYMediaPlayer player;
    private boolean mute;

    public AudioPlayerCapture(Context context) { player = new KSYMediaPlayer.Builder(context).build(); }

    public KSYMediaPlayer getMediaPlayer() { return player; }

    public void setMute(boolean mute) { this.mute = mute; }

    /** Plays path as background music; loop repeats it. */
    public void start(String path, boolean loop) {
        player.reset();
        player.setDataSource(path);
        player.setLooping(loop);
        player.setOnPreparedListener(new com.ksyun.media.player.IMediaPlayer.OnPreparedListener() {
            public void onPrepared(com.ksyun.media.player.IMediaPlayer mp) { player.start(); }
        });
        player.prepareAsync();
    }

    public void stop() { player.stop(); }
}
