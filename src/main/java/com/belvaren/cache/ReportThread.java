package com.belvaren.cache;

import android.os.Handler;

/**
 * Calls the AudioPlayer's blocking load on this thread, so the URL is prepared off the caller's
 * thread. The AudioPlayer is created on the caller's thread.
 */
public class ReportThread extends Thread {
	private AudioPlayer player;
	private String url;

	public ReportThread(Handler handler, String url) {
		player = new AudioPlayer(handler);
		this.url = url;
	}

	@Override
	public void run() {
		player.load(url);
	}

	public void release() {
		player.release();
	}
}
