// Stand-in for Vitamio's io.vov.vitamio.MediaPlayer: it never decodes. prepareAsync "prepares" through a
// main-looper Handler (onPrepared, or onError MEDIA_ERROR_UNKNOWN for an empty source), position runs on its own
// clock while playing (times the playback speed); duration is 0 (unknown).
package io.vov.vitamio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import java.io.IOException;

public class MediaPlayer {
    public static final int MEDIA_ERROR_UNKNOWN = 1;
    public static final int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    public static final int MEDIA_INFO_DOWNLOAD_RATE_CHANGED = 901;

    public interface OnPreparedListener { void onPrepared(MediaPlayer mp); }

    public interface OnCompletionListener { void onCompletion(MediaPlayer mp); }

    public interface OnBufferingUpdateListener { void onBufferingUpdate(MediaPlayer mp, int percent); }

    public interface OnSeekCompleteListener { void onSeekComplete(MediaPlayer mp); }

    public interface OnErrorListener { boolean onError(MediaPlayer mp, int what, int extra); }

    public interface OnInfoListener { boolean onInfo(MediaPlayer mp, int what, int extra); }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPrepared;
    private OnBufferingUpdateListener onBuffering;
    private OnSeekCompleteListener onSeekComplete;
    private OnErrorListener onError;
    private String source;
    private boolean prepared, playing;
    private long position, startedAt;
    private float speed = 1f;

    public MediaPlayer(Context context) { }

    public void setDataSource(String path) throws IOException { source = path; }

    /**
     * The holder is ignored and nothing is drawn, unlike Vitamio, which renders the video onto
     * this surface.
     */
    public void setDisplay(SurfaceHolder holder) { }

    public void prepareAsync() {
        handler.post(new Runnable() {
            public void run() {
                if (TextUtils.isEmpty(source)) {
                    if (onError != null) onError.onError(MediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
                    return;
                }
                prepared = true;
                if (onBuffering != null) onBuffering.onBufferingUpdate(MediaPlayer.this, 100);
                if (onPrepared != null) onPrepared.onPrepared(MediaPlayer.this);
            }
        });
    }

    public void start() {
        if (!prepared || playing) return;
        playing = true;
        startedAt = SystemClock.elapsedRealtime();
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    public void stop() {
        pause();
        prepared = false;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        stop();
    }

    public boolean isPlaying() { return playing; }

    public void seekTo(long msec) {
        position = Math.max(0, msec);
        startedAt = SystemClock.elapsedRealtime();
        handler.post(new Runnable() {
            public void run() { if (onSeekComplete != null) onSeekComplete.onSeekComplete(MediaPlayer.this); }
        });
    }

    public long getCurrentPosition() {
        return playing ? position + (long) ((SystemClock.elapsedRealtime() - startedAt) * speed) : position;
    }

    /**
     * Always 0 here, whereas Vitamio gives the media's length in milliseconds once prepared, so
     * any code that divides by the duration meets zero.
     */
    public long getDuration() { return 0; }

    public void setPlaybackSpeed(float speed) {
        position = getCurrentPosition();
        startedAt = SystemClock.elapsedRealtime();
        this.speed = speed;
    }

    public void setOnPreparedListener(OnPreparedListener l) { onPrepared = l; }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) { onBuffering = l; }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) { onSeekComplete = l; }

    public void setOnErrorListener(OnErrorListener l) { onError = l; }

    /**
     * The listener is dropped, so onCompletion never fires here; Vitamio calls it when playback
     * reaches the end.
     */
    public void setOnCompletionListener(OnCompletionListener l) { }

    public void setOnInfoListener(OnInfoListener l) { }
}
