/*
 * Drives a MediaPlayer on the stats-reporting surface view. setVideoPath or setVideoDataSource
 * stores a source and calls openVideo, which builds and prepares a player only while a surface
 * holder is present; surfaceCreated reopens it otherwise. Internal listeners keep currentState
 * (what the player reached) and targetState (what the caller last asked for) in step and forward
 * events to caller-set listeners, so a start asked before preparation runs in onPrepared. Info
 * events drive buffer reports and the first-frame probe start, and errors go to reportError.
 * payOrder and canPlay both gate starting.
 */
package com.galdeza.shockwave.ui.widget.ksyplayer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.galdeza.lib.analytics.GaldeZaProbe;
import com.galdeza.libs.video.video.MediaPlayer;
import com.galdeza.libs.video.video.base.IDataSource;
import com.galdeza.libs.video.video.base.IMediaPlayer;
import com.galdeza.shockwave.util.LogUtils;

import java.io.IOException;
import java.util.Map;

public class KSYVideoView extends KSYBaseVideoView {
    private Context context = null;
    private IDataSource dataSource;
    private String videoUrl;
    private Map<String, String> headers;
    private MediaPlayer mediaPlayer;
    /**
     * Codes set in this class are 0 after release, 1 while preparing, 2 once prepared, 3 after
     * start, 4 after pause, 5 on completion and -1 on error.
     */
    private int currentState = 0;
    private int targetState = 0;
    private long duration;
    private boolean payOrder = false;
    private boolean seekable = true;
    /**
     * Holds a seek asked for before the player was ready; onPrepared and surfaceChanged apply it,
     * and seekTo clears it once issued.
     */
    private long seekPosition;
    private int videoWidth = 0;
    private int videoHeight = 0;
    private Surface surface = null;
    private SurfaceHolder surfaceHolder = null;
    private boolean canPlay = true;
    private IMediaPlayer.OnPreparedListener prepareListener;
    private IMediaPlayer.OnBufferingUpdateListener bufferingListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    private IMediaPlayer.OnVideoSizeChangedListener videoSizeListener;
    private IMediaPlayer.OnErrorListener errorListener;
    private IMediaPlayer.OnInfoListener infoListener;
    private IMediaPlayer.OnSeekCompleteListener seekListener;
    private KSYVideoView.PlayStateListener playStateListener;
    private int bufferSize;
    private IMediaPlayer.OnPreparedListener internalPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Pausing right after preparation means playback begins only through start(), which
            // runs below when targetState is already 3.
            mediaPlayer.pause();
            currentState = 2;


            videoWidth = mediaPlayer.getVideoWidth();
            videoHeight = mediaPlayer.getVideoHeight();
            setVideoSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
            // requestLayout makes onMeasure redo the aspect fit with the new size; the pending
            // seek is issued before start so playback begins at that position.
            requestLayout();
            long seekToPosition = seekPosition;
            if(seekToPosition != 0) {
                seekTo(seekToPosition);
            }

            if(targetState == 3) {
                start();
            }

            if(prepareListener != null) {
                prepareListener.onPrepared(mp);
            }
        }
    };
    private IMediaPlayer.OnBufferingUpdateListener internalBufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            if(bufferingListener != null) {
                bufferingListener.onBufferingUpdate(mp, percent);
            }
        }
    };
    private IMediaPlayer.OnVideoSizeChangedListener internalVideoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            if(videoSizeListener != null) {
                videoSizeListener.onVideoSizeChanged(mp, width, height, sar_num, sar_den);
            }

            // Reacts only once onPrepared has recorded a size and the reported size differs, and
            // reads the new size back from the player rather than from the arguments.
            if(videoWidth > 0 && videoHeight > 0) {
                if(width != videoWidth || height != videoHeight) {
                    videoWidth = mp.getVideoWidth();
                    videoHeight = mp.getVideoHeight();
                    setVideoSize(videoWidth, videoHeight);
                    requestLayout();
                }
            }
        }
    };
    private IMediaPlayer.OnSeekCompleteListener internalSeekListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            // Clears the flag seekTo set, which surfaceChanged checks before starting.
            seekable = true;
            if(seekListener != null) {
                seekListener.onSeekComplete(mp);
            }
            LogUtils.logDebug("onSeekComplete...............");
        }
    };
    private IMediaPlayer.OnCompletionListener internalCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            if(completionListener != null) {
                completionListener.onCompletion(mp);
            }

            // With canPlay cleared, start() is refused after the end until setCanPlay(true).
            canPlay = false;
            currentState = 5;
            targetState = 5;

        }
    };
    private IMediaPlayer.OnErrorListener internalErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            currentState = -1;
            targetState = -1;
            // A caller listener returning true takes over the error and nothing is reported.
            // Otherwise the what code maps to an error key, or to an empty string when the view
            // has no window, and goes to reportError.
            if(errorListener != null && errorListener.onError(mp, what, extra)) {
                return true;
            }

            String err = "";
            if(getWindowToken() != null) {
                switch(what) {
                    case -110:
                        err = "VideoView_error_text_time_out";
                        break;
                    case 200:
                        err = "VideoView_error_text_invalid_progressive_playback";
                        break;
                    default:
                        err = "VideoView_error_text_unknown";
                        break;
                }
            }
            reportError(err);
            return true;
        }
    };

    public IMediaPlayer.OnInfoListener internalInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            switch(what) {
                case 10002:
                    if(mediaPlayer != null && surfaceHolder != null) {
                        mediaPlayer.setDisplay(surfaceHolder);
                    }
                    break;

            }

            // A caller-set info listener replaces the default handling below, so buffer pauses,
            // buffer reports and the probe start only happen when none is set.
            if(infoListener != null) {
                infoListener.onInfo(mp, what, extra);
            } else if(mediaPlayer != null) {
                // 701 pauses and counts a buffer report. 702 restarts only when both states are 3
                // and neither payOrder nor a cleared canPlay blocks it. 3 starts the stats probe
                // with the current duration.
                if(what == 701) {
                    mediaPlayer.pause();
                    reportBuffer();
                } else if(what == 702) {
                    if(currentState == 3 && targetState == 3 && !payOrder && canPlay) {
                        mediaPlayer.start();
                    }

                }else if(what == 3){
                    //渲染第一帧，开启数据轮询
                    startProbe(getDuration());
                }
            }

            LogUtils.logDebug("onInfo, what:" + what + ",extra:" + extra);
            return false;
        }
    };
    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            if(mediaPlayer != null) {
                // Playback resumes only when start was requested and the surface matches the video
                // size exactly; a pending seek goes first, and start is skipped while seekable is
                // false.
                boolean isValidState = targetState == 3;
                boolean hasValidSize = videoWidth == w && videoHeight == h;
                if(isValidState && hasValidSize) {
                    if(seekPosition != 0) {
                        seekTo(seekPosition);
                    }

                    if(seekable) {
                        start();
                    }
                }
            }

        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceHolder = holder;
            // A paused, prepared or completed player only gets the new display, and state 6 with
            // target 7 resumes first; anything else opens the video from its stored source.
            if(mediaPlayer != null && (currentState == 4 || currentState == 2) && targetState == 4) {
                mediaPlayer.setDisplay(surfaceHolder);
            } else if(mediaPlayer != null && currentState == 6 && targetState == 7) {
                resume();
                mediaPlayer.setDisplay(surfaceHolder);
            } else if(mediaPlayer != null && currentState == 5 && targetState == 5) {
                mediaPlayer.setDisplay(surfaceHolder);
            } else {
                openVideo();
            }

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            LogUtils.logDebug("surfaceDestroyed");
            // Clearing the holder stops openVideo from building a player without a surface. The
            // player is paused and detached directly, so both states are kept for surfaceCreated.
            surfaceHolder = null;
            if(mediaPlayer != null) {
                mediaPlayer.pause();
                mediaPlayer.setDisplay(null);
            }

        }
    };

    public KSYVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    public MediaPlayer getMediaPlayer() {
        return this.mediaPlayer;
    }

    public KSYVideoView(Context context) {
        this(context, (AttributeSet)null);
    }

    public KSYVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        this.context = context;
        // Taking the holder here lets openVideo run as soon as a source is set, before
        // surfaceCreated.
        this.surfaceHolder = this.getHolder();
        this.surfaceHolder.addCallback(this.surfaceCallback);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.requestFocus();
        this.currentState = 0;
        this.targetState = 0;
        if(this.context instanceof Activity) {
            ((Activity)this.context).setVolumeControlStream(AudioManager.STREAM_MUSIC);

        }

    }

    public boolean isSurfaceValid() {
        return this.surfaceHolder != null && this.surfaceHolder.getSurface().isValid();
    }

    public void setVideoDataSource(IDataSource dataSource) {
        // Setting a source drops the other kind and any pending seek, then opens at once if a
        // holder is present.
        this.videoUrl = null;
        this.dataSource = dataSource;
        this.headers = null;
        this.seekPosition = 0L;
        this.openVideo();
    }

    public void setVideoURI(String uri) {
        this.setVideoPath(uri, (Map)null);
    }

    public void setVideoPath(String mVideoPath, Map<String, String> headers) {
        this.dataSource = null;
        this.videoUrl = mVideoPath;
        this.headers = headers;
        this.seekPosition = 0L;
        this.openVideo();
    }

    /**
     * Clears mediaPlayer, so later calls no longer reach the released instance;
     * isInPlaybackState turns false.
     */
    public void releasePlayer() {
        if(this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.currentState = 0;
            this.targetState = 0;

        }

    }

    public void resume() {
        // With no surface and state 6 it only records target 7 for surfaceCreated, and state 8
        // reopens from the stored source.
        if(this.surfaceHolder == null && this.currentState == 6) {
            this.targetState = 7;

        } else if(this.currentState == 8) {
            this.openVideo();
        }

    }

    private void openVideo() {
        if((this.dataSource != null || this.videoUrl != null) && this.surfaceHolder != null) {
            // targetState survives the release, so a start requested earlier still fires in
            // onPrepared; duration is reset so getDuration fetches the new one.
            this.releaseMediaPlayer(false);
            this.duration = -1L;
            this.mediaPlayer = new MediaPlayer(this.context);
            this.mediaPlayer.setOnBufferingUpdateListener(this.internalBufferingListener);
            this.mediaPlayer.setOnCompletionListener(this.internalCompletionListener);
            this.mediaPlayer.setOnPreparedListener(this.internalPreparedListener);
            this.mediaPlayer.setOnInfoListener(this.internalInfoListener);
            this.mediaPlayer.setOnVideoSizeChangedListener(this.internalVideoSizeListener);
            this.mediaPlayer.setOnErrorListener(this.internalErrorListener);
            this.mediaPlayer.setOnSeekCompleteListener(this.internalSeekListener);
            this.mediaPlayer.setDisplay(this.surfaceHolder);
            this.mediaPlayer.setScreenOnWhilePlaying(true);
            this.mediaPlayer.setBufferTimeMax(5.0F);
            // State 1 keeps isInPlaybackState false until onPrepared moves it to 2.
            this.currentState = 1;

            if(this.dataSource != null) {
                this.mediaPlayer.setDataSource(this.dataSource);
            } else {
                try {
                    this.mediaPlayer.setDataSource(this.videoUrl);
                    this.mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    LogUtils.logError("Unable to open content: " + this.videoUrl, e);
                    // On an open failure both states go to -1 and only the caller's error listener
                    // hears of it, with what=1 and extra=0; no stats error is reported.
                    this.currentState = -1;
                    this.targetState = -1;
                    if(this.errorListener != null) {
                        this.errorListener.onError(this.mediaPlayer, 1, 0);
                    }
                }
            }

        }
    }

    public void start() {
        // Before preparation only targetState is set and onPrepared starts later, while payOrder
        // or a false canPlay drops even the request.
        if(!this.payOrder && this.canPlay) {
            if(this.isInPlaybackState()) {
                GaldeZaProbe.onEvent("videoplay");
                this.mediaPlayer.start();
                if(this.playStateListener != null) {
                    this.playStateListener.onPlayStateChanged(true);
                }

                this.currentState = 3;
                this.seekable = true;
            }

            this.targetState = 3;
        }
    }

    public void pause() {
        if(this.isInPlaybackState() && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
            GaldeZaProbe.onEvent("videopause");
            if(this.playStateListener != null) {
                this.playStateListener.onPlayStateChanged(false);
            }

            this.currentState = 4;
        }
        // Setting targetState even when nothing played cancels a pending start in onPrepared or
        // surfaceChanged.
        this.targetState = 4;
    }

    private void releaseMediaPlayer(boolean clearTargetState) {
        if(this.mediaPlayer != null) {
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.currentState = 0;
            if(clearTargetState) {
                this.targetState = 0;
            }

        }
    }

    public long getDuration() {
        if(this.isInPlaybackState()) {
            // The first positive duration is cached until openVideo resets it, and outside a
            // playback state -1 is returned and the cache dropped.
            if(this.duration > 0L) {
                return this.duration;
            } else {
                this.duration = this.mediaPlayer.getDuration();
                return this.duration;
            }
        } else {
            this.duration = -1L;
            return this.duration;
        }
    }

    public long getCurrentPosition() {
        return this.isInPlaybackState()?this.mediaPlayer.getCurrentPosition():0L;
    }

    public boolean isSeekable() {
        return this.seekable;
    }

    public boolean isPlaying() {
        return this.isInPlaybackState() && this.mediaPlayer.isPlaying();
    }

    public boolean isPaused() {
        return this.currentState == 4;
    }

    public void pauseSilently() {
        // Unlike pause, no analytics event is sent and neither state changes, so both may still
        // read 3 afterwards.
        if(this.isInPlaybackState() && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
            if(this.playStateListener != null) {
                this.playStateListener.onPlayStateChanged(false);
            }

        }
    }

    public void seekTo(long msec) {
        if(this.isInPlaybackState()) {
            // Clamps to five seconds before the end, so with a 60000 ms duration a seek to 58000
            // becomes 55000; seekable stays false until onSeekComplete.
            long seekToPosition = Math.min(msec, this.getDuration() - 5000L);
            this.seekable = false;
            this.mediaPlayer.seekTo(seekToPosition);
            this.seekPosition = 0L;
        } else {
            this.seekPosition = msec;
        }

    }

    public void setCanPlay(boolean canPlay) {
        this.canPlay = canPlay;
    }

    public boolean isCanPlay() {
        return this.canPlay;
    }

    public void setPrepareListener(IMediaPlayer.OnPreparedListener prepareListener) {
        this.prepareListener = prepareListener;
    }

    public void setBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener) {
        this.bufferingListener = bufferingUpdateListener;
    }

    public void setVideoSizeChangeListener(IMediaPlayer.OnVideoSizeChangedListener videoSizeListener) {
        this.videoSizeListener = videoSizeListener;
    }

    public void setSeekCompletedListener(IMediaPlayer.OnSeekCompleteListener seekCompletedListener) {
        this.seekListener = seekCompletedListener;
    }

    public void setCompletionListener(IMediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setErrorListener(IMediaPlayer.OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setInfoListener(IMediaPlayer.OnInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    public void setPayOrder(boolean payOrder) {
        this.payOrder = payOrder;
    }

    public boolean isInPlaybackState() {
        // Any state but -1, 0 and 1 counts, provided a player exists; methods that touch
        // mediaPlayer check this first.
        return this.mediaPlayer != null && this.currentState != -1 && this.currentState != 0 && this.currentState != 1;
    }

    public void setOnPlayStateListener(KSYVideoView.PlayStateListener playStateListener) {
        this.playStateListener = playStateListener;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public long getDecodeDataSize() {
        return this.mediaPlayer != null?this.mediaPlayer.getDecodedDataSize():0L;
    }

    public void disableFocus() {
        setFocusable(false);
        setFocusableInTouchMode(false);
        clearFocus();
    }

    public interface PlayStateListener {
        void onPlayStateChanged(boolean playing);
    }
}
