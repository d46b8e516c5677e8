/*
 * Plays one audio URL with MediaPlayer and reports completion. load resets the player, sets the
 * source and prepares synchronously, and onPrepared starts playback. When the media ends, the
 * player is released and the handler gets what == 6.
 */
package com.belvaren.cache;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;

public class AudioPlayer implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener {
	/**
	 * Null after release or after a failed load.
	 */
	public MediaPlayer player;
	private Handler handler;

	public AudioPlayer(Handler handler) {
		this.handler = handler;
		try {
			player = new MediaPlayer();
			// A construction failure is only logged, which leaves the player null.
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setOnPreparedListener(this);
			player.setOnCompletionListener(this);
		} catch (Exception e) {
			Log.e("mediaPlayer", "error", e);
		}
	}

	public void load(String url) {
		try {
			// reset returns a reused player to the idle state, which setDataSource requires.
			player.reset();
			player.setDataSource(url);
			// This blocks until the media is ready, so callers run it off the main thread;
			// playback starts in onPrepared, not here.
			player.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			// Any load failure releases the player and sets it to null, so this instance cannot
			// play again.
			player.release();
			player = null;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			player.release();
			player = null;
		} catch (IOException e) {
			e.printStackTrace();
			player.release();
			player = null;
		}
	}

	public void release() {
		if (player != null) {
			// stop comes before release so that playback ends first; the null check makes repeated
			// calls harmless.
			player.stop();
			player.release();
			player = null;
		}
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		player.start();
		Log.i("mediaPlayer", "onPrepared");
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		Log.i("mediaPlayer", "onCompletion");
		// The player plays once, so it is released here; completion is reported to the handler as
		// an empty message with what == 6.
		release();
		handler.sendEmptyMessage(6);

	}
}
