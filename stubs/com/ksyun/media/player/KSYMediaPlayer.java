// Stand-in for Kingsoft's player com.ksyun.media.player.KSYMediaPlayer: it never decodes. prepareAsync "prepares"
// through a main-looper Handler (onPrepared, or onError for an empty source), start reports rendering start
// (info 3), reload reports info 50001, position runs on its own clock while playing; duration is 0 (unknown).
package com.ksyun.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.util.Map;

public class KSYMediaPlayer implements IMediaPlayer {
    public enum KSYReloadMode { KSY_RELOAD_MODE_FAST, KSY_RELOAD_MODE_ACCURATE }

    public enum KSYDecodeMode { KSY_DECODE_MODE_AUTO, KSY_DECODE_MODE_HARDWARE, KSY_DECODE_MODE_SOFTWARE }

    public static class Builder {
        public Builder(Context context) { }

        public KSYMediaPlayer build() { return new KSYMediaPlayer(); }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPrepared;
    private OnBufferingUpdateListener onBuffering;
    private OnSeekCompleteListener onSeekComplete;
    private OnErrorListener onError;
    private OnInfoListener onInfo;
    private String source;
    private boolean prepared, playing, started, looping;
    private long position, startedAt;

    public static String getVersion() { return "stand-in"; }

    /**
     * The surface is ignored here, so nothing is ever drawn; the Kingsoft player renders decoded
     * video onto the surface it is given.
     */
    public void setSurface(Surface surface) { }

    /**
     * The holder is ignored in this stub, whereas the real player draws video onto the holder's
     * surface.
     */
    public void setDisplay(SurfaceHolder holder) { }

    public void setDataSource(Context context, Uri uri) { source = uri == null ? null : uri.toString(); }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) { setDataSource(context, uri); }

    public void setDataSource(FileDescriptor fd) { source = fd == null ? null : "fd:" + fd.hashCode(); }

    public void setDataSource(String path) { source = path; }

    public String getDataSource() { return source; }

    public void prepareAsync() {
        handler.post(new Runnable() {
            public void run() {
                if (TextUtils.isEmpty(source)) {
                    if (onError != null) onError.onError(KSYMediaPlayer.this, MEDIA_ERROR_IO, 0);
                    return;
                }
                prepared = true;
                if (onBuffering != null) onBuffering.onBufferingUpdate(KSYMediaPlayer.this, 100);
                if (onPrepared != null) onPrepared.onPrepared(KSYMediaPlayer.this);
            }
        });
    }

    public void start() {
        if (!prepared || playing) return;
        playing = true;
        startedAt = SystemClock.elapsedRealtime();
        if (!started) {
            started = true;
            info(MEDIA_INFO_VIDEO_RENDERING_START);
        }
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    public void stop() {
        pause();
        prepared = false;
    }

    public boolean isPlaying() { return playing; }

    public void seekTo(long msec) {
        position = Math.max(0, msec);
        startedAt = SystemClock.elapsedRealtime();
        handler.post(new Runnable() {
            public void run() { if (onSeekComplete != null) onSeekComplete.onSeekComplete(KSYMediaPlayer.this); }
        });
    }

    public void seekTo(long msec, boolean accurate) { seekTo(msec); }

    public long getCurrentPosition() {
        return playing ? position + SystemClock.elapsedRealtime() - startedAt : position;
    }

    public long getDuration() { return 0; }

    public void reload(String url, boolean flushBuffer) {
        source = url;
        position = 0;
        startedAt = SystemClock.elapsedRealtime();
        info(MEDIA_INFO_RELOADED);
    }

    public void reload(String url, boolean flushBuffer, KSYReloadMode mode) { reload(url, flushBuffer); }

    public void reset() {
        handler.removeCallbacksAndMessages(null);
        source = null;
        prepared = playing = started = false;
        position = 0;
    }

    public void release() {
        reset();
        onPrepared = null; onBuffering = null; onSeekComplete = null; onError = null; onInfo = null;
    }

    private void info(final int what) {
        handler.post(new Runnable() {
            public void run() { if (onInfo != null) onInfo.onInfo(KSYMediaPlayer.this, what, 0); }
        });
    }

    public int getVideoSarNum() { return 1; }

    public int getVideoSarDen() { return 1; }

    /**
     * Width and height are always 0 in this stub, unlike the real player, which reports the
     * decoded picture's size once it is known.
     */
    public int getVideoWidth() { return 0; }

    public int getVideoHeight() { return 0; }

    public void setScreenOnWhilePlaying(boolean screenOn) { }

    /**
     * Volume is ignored here; the real player scales the left and right output by these factors.
     */
    public void setVolume(float left, float right) { }

    public int getAudioSessionId() { return 0; }

    public void setAudioStreamType(int type) { }

    public void setLooping(boolean looping) { this.looping = looping; }

    public boolean isLooping() { return looping; }

    public void setTimeout(int connectTimeout, int readTimeout) { }

    public void setVideoScalingMode(int mode) { }

    public void setBufferTimeMax(float second) { }

    /**
     * Always null in this stub, whereas the real player returns the currently shown frame as a
     * Bitmap.
     */
    public Bitmap getScreenShot() { return null; }

    public boolean setRotateDegree(int degree) { return true; }

    public long getDecodedDataSize() { return 0; }

    public void setPlayerMute(int mute) { }

    public boolean setMirror(boolean mirror) { return true; }

    public void setDecodeMode(KSYDecodeMode mode) { }

    public void setOnPreparedListener(OnPreparedListener l) { onPrepared = l; }

    /** Never called: nothing is decoded, so no end and no picture size is ever found. */
    public void setOnCompletionListener(OnCompletionListener l) { }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) { onBuffering = l; }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) { onSeekComplete = l; }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) { }

    public void setOnErrorListener(OnErrorListener l) { onError = l; }

    public void setOnInfoListener(OnInfoListener l) { onInfo = l; }
}
