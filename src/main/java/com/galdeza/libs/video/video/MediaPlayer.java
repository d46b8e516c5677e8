/*
 * Wraps a KSYMediaPlayer behind the library's IMediaPlayer interface and adds source resolution,
 * URL caching, authorization and playback reporting. A source given as an IDataSource is first
 * checked against an encrypted cache of its play URL. A cached on-demand video plays through a
 * local proxy URL; otherwise DataLoader fetches the play URL, after AuthUtil authorization when
 * that is not yet valid. The IDataSource path always reaches playback through startPlayback, which
 * resets the player, sets the URL, prepares asynchronously and rebinds any remembered output. Each
 * listener setter installs one internal player listener that forwards to the caller's listener
 * while updating the shared playing flag, stopping the progress tracker and sending ProbeUtil
 * reports.
 */
package com.galdeza.libs.video.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.galdeza.libs.util.ProbeUtil;
import com.galdeza.libs.util.auth.AuthUtil;
import com.galdeza.libs.util.data.network.Callback;
import com.galdeza.libs.video.cache.CacheManager;
import com.galdeza.libs.video.cache.store.FileCache;
import com.galdeza.libs.video.data.network.DataLoader;
import com.galdeza.libs.video.video.base.IActivityDataSource;
import com.galdeza.libs.video.video.base.ICachedVideoDataSource;
import com.galdeza.libs.video.video.base.IDataSource;
import com.galdeza.libs.video.video.base.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

/**
 * Shared state decides behaviour across calls: dataSource is non-null only after
 * setDataSource(IDataSource), which makes reload() refetch a play URL instead of reloading the raw
 * URL, and currentUrl with lastPlayedUrl limits start reports to one per source.
 */
public class MediaPlayer implements IMediaPlayer {

    /**
     * Created once in the constructor and never replaced; every playback call is delegated to it.
     */
    private KSYMediaPlayer player;
    /**
     * Resumed by start, paused by pause, and stopped by stop, reset, release, completion and
     * player errors.
     */
    private PlaybackProbeHandler progressTracker;
    /**
     * Holds what was last sent to the play-state listener; it changes only inside blocks guarded
     * by a non-null playStateListener, so with no listener set it keeps its previous value.
     */
    private boolean playing = false;
    private String currentUrl; //当前播放源的地址或标识
    /**
     * Compared with currentUrl on rendering start; equal values suppress a repeated start report.
     */
    private String lastPlayedUrl; //上一次上报播放的源的地址或标识
    /**
     * Set only by setDataSource(IDataSource); the other setDataSource overloads clear it.
     */
    private IDataSource dataSource;
    private DataLoader dataLoader;

    /**
     * Kept so the cache proxy service can be obtained when a cached video is played.
     */
    private Context context;

    public MediaPlayer(Context context) {
        player = new KSYMediaPlayer.Builder(context).build();
        progressTracker = new PlaybackProbeHandler(this);
        dataLoader = new DataLoader();
        this.context = context;
    }

    //获得版本号
    public static String getVersion() {
        // The logged value comes from the wrapped player, while the returned string is a fixed
        // constant.
        Log.e("MediaPlayer", "getVersion: " + KSYMediaPlayer.getVersion());
        return "2.2";
    }

    //获得去掉点的版本号
    public static String getVersionDigits() {
        StringBuilder sb = new StringBuilder();
        String version = getVersion();
        // The dot is escaped because split takes a regular expression; for "2.2" the parts are "2"
        // and "2", so the result is "22".
        String[] arr = version.split("\\.");
        for (String s : arr) {
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * Remembered so they can be reapplied after a new source is set, because startPlayback resets
     * the player.
     */
    private SurfaceHolder surfaceHolder;
    private Surface surface;
    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
        this.player.setSurface(surface);
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        this.surfaceHolder = sh;
        this.player.setDisplay(sh);
    }

    @Override
    public void setDataSource(Context ctx, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // Clearing the IDataSource marks this as a raw source, so reload() reloads getDataSource()
        // instead of fetching a new play URL.
        this.dataSource = null;
        player.setDataSource(ctx, uri);
        // Read back from the player so the rendering-start check compares against the source the
        // player actually holds.
        currentUrl = player.getDataSource();
        // The holder is applied first and then the surface, so when both are remembered the
        // surface call comes last.
        if (surfaceHolder != null)
            setDisplay(surfaceHolder);
        if (surface != null)
            setSurface(surface);

        if (playStateListener != null) {
            playing = false;
            playStateListener.onPlayState(false);
        }
    }

    @Override
    public void setDataSource(Context ctx, Uri uri, Map<String, String> mapOpt) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        this.dataSource = null;
        player.setDataSource(ctx, uri, mapOpt);
        currentUrl = player.getDataSource();
        if (surfaceHolder != null)
            setDisplay(surfaceHolder);
        if (surface != null)
            setSurface(surface);

        if (playStateListener != null) {
            playing = false;
            playStateListener.onPlayState(false);
        }
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
        this.dataSource = null;
        player.setDataSource(fd);
        currentUrl = player.getDataSource();
        if (surfaceHolder != null)
            setDisplay(surfaceHolder);
        if (surface != null)
            setSurface(surface);

        if (playStateListener != null) {
            playing = false;
            playStateListener.onPlayState(false);
        }
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        this.dataSource = null;
        player.setDataSource(path);
        currentUrl = player.getDataSource();
        if (surfaceHolder != null)
            setDisplay(surfaceHolder);
        if (surface != null)
            setSurface(surface);

        if (playStateListener != null) {
            playing = false;
            playStateListener.onPlayState(false);
        }
    }

    @Override
    public void auth() {
        AuthUtil.auth(new Callback() {
            @Override
            public void onState(int state, String msg, Object model) {
                if (state > 0) {
                    if (infoListener != null)
                        infoListener.onInfo(MediaPlayer.this, state, 0);
                } else if (state < 0) {
                    if (errorListener != null)
                        errorListener.onError(MediaPlayer.this, state, 0);
                }
            }
        });
    }

    @Override
    public boolean isAuth() {
        return AuthUtil.isValid();
    }

    /**
     * The source id and id type are sent as empty strings when no IDataSource is given.
     */
    private void probeSourceStart(IDataSource dataSource) {
        ProbeUtil.probeApp(
                "2001",
                "2.2",
                "1400",
                (dataSource == null ? "" : getSourceIdentifier(dataSource)),
                (dataSource == null ? "" : ProbeUtil.getVideoIdType(dataSource.getDataSourceType())),
                null);
    }

    /**
     * Uses the dataSource field rather than an argument, so the report names the source active
     * when the error happened; e may be null, as when the internal error listener calls it.
     */
    void reportPlayError(String state, String msg, Exception e) {
        ProbeUtil.probeApp(
                "2001",
                "2.2",
                "1000",
                (dataSource == null ? "" : getSourceIdentifier(dataSource)),
                (dataSource == null ? "" : ProbeUtil.getVideoIdType(dataSource.getDataSourceType())),
                ProbeUtil.getErrorMessage(state, msg, e));
    }

    /**
     * Activity sources are identified by their activity id and others by their source id; a null
     * source gives "".
     */
    private String getSourceIdentifier(IDataSource dataSource) {
        return dataSource != null ?
                (dataSource instanceof IActivityDataSource ?
                        ((IActivityDataSource) dataSource).getDataActivityId() :
                        dataSource.getDataSourceId()) : "";
    }

    @Override
    public void setDataSource(final IDataSource dataSource) {
        String n = buildSourceKey(dataSource),
                old = buildSourceKey(this.dataSource);
        this.dataSource = dataSource;
        currentUrl = getSourceIdentifier(this.dataSource);
        // The cache is read by source id on every call, before the type checks; an empty result
        // means no URL has been saved for this source.
        String urlVid = FileCache.readEncrypted(dataSource.getDataSourceId());
        if (dataSource instanceof ICachedVideoDataSource &&
                ((ICachedVideoDataSource) dataSource).isCacheVideo() &&
                "vod".equals(dataSource.getDataSourceType()) &&
                !TextUtils.isEmpty(urlVid)) {
            // The cached raw URL is turned into a proxy URL for playback, while the cache listener
            // is registered with the raw URL itself.
            String url = CacheManager.getProxyService(context).getProxyUrl(urlVid);
            CacheManager.getProxyService(context).registerCnCacheStateListener(dataSource.getDataSourceId(), urlVid);
            startPlayback(url);
        } else {
            // When authorization is already valid the URL is loaded at once; otherwise loading
            // waits for a positive auth state, and a negative state only reaches the error
            // listener.
            if (AuthUtil.isValid()) {
                loadFromSource(dataSource, n.equals(old));
            } else {
                AuthUtil.auth(new Callback() {
                    @Override
                    public void onState(int state, String msg, Object val) {
                        if (state > 0) {
                            if (infoListener != null)
                                infoListener.onInfo(MediaPlayer.this, state, 0);
                            loadFromSource(dataSource, n.equals(old));
                        } else if (state < 0) {
                            if (errorListener != null)
                                errorListener.onError(MediaPlayer.this, state, 0);
                        }
                    }
                });
            }
        }
    }

    /**
     * Nulls are skipped, so identifier "a1", rate null and type "vod" give "a1vod"; a null source
     * gives "", which is what the first call after construction compares against.
     */
    private String buildSourceKey(IDataSource dataSource) {
        String[] s = dataSource == null ? new String[]{} : new String[]{
                getSourceIdentifier(dataSource),
                dataSource.getDataSourceRate(),
                dataSource.getDataSourceType()
        };
        String r = "";
        for (String e : s)
            if (e != null)
                r += e;
        return r;
    }

    /**
     * Loads asynchronously; the flag one is forwarded unchanged to DataLoader.loadPlayUrl, and all
     * work after the load happens in the callback.
     */
    private void loadFromSource(final IDataSource dataSource, boolean one) {
        String activityId = dataSource instanceof IActivityDataSource ? ((IActivityDataSource) dataSource).getDataActivityId() : "";
        dataLoader.loadPlayUrl(dataSource.getDataSourceId(),
                dataSource.getDataSourceRate(),
                dataSource.getDataSourceType(),
                activityId,
                one,
                new Callback() {
                    @Override
                    public void onState(int state, String url, Object val) {
                        if (state > 0) {
                            // vodUrl keeps the raw URL because url is replaced with the proxy URL
                            // below and the cache listener must receive the raw one.
                            String vodUrl = url;
                            if (dataSource instanceof ICachedVideoDataSource &&
                                    ((ICachedVideoDataSource) dataSource).isCacheVideo() &&
                                    "vod".equals(dataSource.getDataSourceType())) {
                                // Saving the raw URL under the source id lets a later
                                // setDataSource for the same cached source skip the network load
                                // and go straight to the proxy.
                                FileCache.saveEncrypted(dataSource.getDataSourceId(), url);
                                url = CacheManager.getProxyService(context).getProxyUrl(url);
                                CacheManager.getProxyService(context).registerCnCacheStateListener(dataSource.getDataSourceId(), vodUrl);
                            }
                            startPlayback(url);
                            // Info 6002 is sent only after a successful load, once playback has
                            // been started; a negative state goes to the error listener unchanged.
                            if (infoListener != null)
                                infoListener.onInfo(MediaPlayer.this, 6002, 0);
                        } else if (state < 0) {
                            if (errorListener != null)
                                errorListener.onError(MediaPlayer.this, state, 0);
                        }
                    }
                }
        );
    }

    private void startPlayback(String url) {
        try {
            // Resetting first also reapplies the mirror flag and stops the progress tracker, so
            // every new source starts from a known player state.
            reset();
            if (playStateListener != null) {
                playing = false;
                playStateListener.onPlayState(false);
            }
            player.setDataSource(url);
            // Preparation finishes asynchronously and is signalled through the prepared listener.
            prepareAsync();
            if (surfaceHolder != null)
                setDisplay(surfaceHolder);
            if (surface != null)
                setSurface(surface);
        } catch (Exception e) {
            reportPlayError("播放", "视频操作错误", e);
            if (errorListener != null)
                errorListener.onError(MediaPlayer.this, -6003, 0);
        }
    }

    @Override
    public String getDataSource() {
        return player.getDataSource();
    }

    /**
     * Null unless the last source was set as an IDataSource.
     */
    public IDataSource getCurrentDataSource() {
        return dataSource;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        player.prepareAsync();
    }


    @Override
    public void start() throws IllegalStateException {
        // The flag and tracker change after the player call, so if player.start throws neither is
        // updated.
        player.start();
        if (playStateListener != null) {
            playing = true;
            playStateListener.onPlayState(true);
        }
        if (progressTracker != null)
            progressTracker.resume();
    }

    @Override
    public void stop() throws IllegalStateException {
        player.stop();
        if (playStateListener != null) {
            playing = false;
            playStateListener.onPlayState(false);
        }
        if (progressTracker != null)
            progressTracker.stop();
    }

    @Override
    public void pause() throws IllegalStateException {
        player.pause();
        if (playStateListener != null) {
            playing = false;
            playStateListener.onPlayState(false);
        }
        if (progressTracker != null)
            progressTracker.pause();
    }

    @Override
    public int getVideoSarNum() {
        return player.getVideoSarNum();
    }

    @Override
    public int getVideoSarDen() {
        return player.getVideoSarDen();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    /**
     * Returns the flag kept here, which can differ from isPlaying, as it follows only the
     * notifications this class sends.
     */
    @Override
    public boolean getPlayState() {
        return playing;
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        player.seekTo(msec);
    }

    @Override
    public void seekTo(long msec, boolean bAccurate) throws IllegalStateException {
        player.seekTo(msec, bAccurate);
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public void release() {
        // Both the static cancelAll and this instance's cancel run before the player is released.
        DataLoader.cancelAll();
        dataLoader.cancel();
        player.release();
        if (playStateListener != null) {
            playing = false;
            playStateListener.onPlayState(false);
        }
        if (progressTracker != null)
            progressTracker.stop();
    }

    @Override
    public void reset() {
        player.reset();
        // Reapplying the stored flag keeps mirroring in effect across reset, which startPlayback
        // calls for every IDataSource.
        setMirror(mirror);
        if (playStateListener != null) {
            playing = false;
            playStateListener.onPlayState(false);
        }
        if (progressTracker != null)
            progressTracker.stop();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        player.setVolume(leftVolume, rightVolume);
    }

    @Override
    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    /**
     * Caller listeners; the internal wrappers read these fields when an event arrives, so
     * replacing one takes effect without registering again with the player.
     */
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnBufferingUpdateListener bufferingUpdateListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnVideoSizeChangedListener videoSizeChangedListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnPlayStateListener playStateListener;

    /**
     * Each is created on the first matching setter call and reused, so the player keeps the same
     * wrapper instance.
     */
    private KSYMediaPlayer.OnPreparedListener internalPreparedListener;
    private KSYMediaPlayer.OnCompletionListener internalCompletionListener;
    private KSYMediaPlayer.OnBufferingUpdateListener internalBufferingUpdateListener;
    private KSYMediaPlayer.OnSeekCompleteListener internalSeekCompleteListener;
    private KSYMediaPlayer.OnVideoSizeChangedListener internalVideoSizeChangedListener;
    private KSYMediaPlayer.OnErrorListener internalErrorListener;
    private KSYMediaPlayer.OnInfoListener internalInfoListener;

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
        // The wrapper is built only on the first call; later calls just swap preparedListener, and
        // passing null leaves the wrapper installed forwarding nothing.
        internalPreparedListener = internalPreparedListener == null ? new KSYMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(com.ksyun.media.player.IMediaPlayer iMediaPlayer) {
                if (preparedListener != null)
                    preparedListener.onPrepared(MediaPlayer.this);
            }
        } : internalPreparedListener;
        player.setOnPreparedListener(internalPreparedListener);
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
        internalCompletionListener = internalCompletionListener == null ? new KSYMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(com.ksyun.media.player.IMediaPlayer iMediaPlayer) {
                // The play state is set to stopped before the caller is notified, and the tracker
                // is stopped afterwards.
                if (playStateListener != null) {
                    playing = false;
                    playStateListener.onPlayState(false);
                }
                if (completionListener != null)
                    completionListener.onCompletion(MediaPlayer.this);
                if (progressTracker != null)
                    progressTracker.stop();
            }
        } : internalCompletionListener;
        player.setOnCompletionListener(internalCompletionListener);
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        bufferingUpdateListener = listener;
        internalBufferingUpdateListener = internalBufferingUpdateListener == null ? new KSYMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(com.ksyun.media.player.IMediaPlayer iMediaPlayer, int percent) {
                if (bufferingUpdateListener != null)
                    bufferingUpdateListener.onBufferingUpdate(MediaPlayer.this, percent);
            }
        } : internalBufferingUpdateListener;
        player.setOnBufferingUpdateListener(internalBufferingUpdateListener);
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
        internalSeekCompleteListener = internalSeekCompleteListener == null ? new KSYMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(com.ksyun.media.player.IMediaPlayer iMediaPlayer) {
                if (seekCompleteListener != null)
                    seekCompleteListener.onSeekComplete(MediaPlayer.this);
            }
        } : internalSeekCompleteListener;
        player.setOnSeekCompleteListener(internalSeekCompleteListener);
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        videoSizeChangedListener = listener;
        internalVideoSizeChangedListener = internalVideoSizeChangedListener == null ? new KSYMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(com.ksyun.media.player.IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
                if (videoSizeChangedListener != null)
                    videoSizeChangedListener.onVideoSizeChanged(MediaPlayer.this, width, height, sarNum, sarDen);
            }
        } : internalVideoSizeChangedListener;
        player.setOnVideoSizeChangedListener(internalVideoSizeChangedListener);
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
        internalErrorListener = internalErrorListener == null ? new KSYMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(com.ksyun.media.player.IMediaPlayer iMediaPlayer, int what, int extra) {
                // Every player error is reported first, with the message built as what_extra, so
                // what -10000 and extra 0 give "-10000_0".
                reportPlayError("播放", what + "_" + extra, null);
                if (playStateListener != null) {
                    playing = false;
                    playStateListener.onPlayState(false);
                }
                if (progressTracker != null)
                    progressTracker.stop();
                // True only when a caller listener exists and itself returns true.
                return errorListener != null && errorListener.onError(MediaPlayer.this, what, extra);
            }
        } : internalErrorListener;
        player.setOnErrorListener(internalErrorListener);
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
        internalInfoListener = internalInfoListener == null ? new KSYMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(com.ksyun.media.player.IMediaPlayer iMediaPlayer, int what, int extra) {
                // With currentUrl "x" and lastPlayedUrl "x" no report is sent; after a new source
                // changes currentUrl to "y", the next rendering start sends one report. The two
                // branches differ only in whether dataSource is passed.
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    // 每个播放源只上报一次开始播放
                    if (dataSource != null) {
                        if (TextUtils.isEmpty(lastPlayedUrl) || !lastPlayedUrl.equals(currentUrl)) {
                            probeSourceStart(dataSource);
                            lastPlayedUrl = currentUrl;
                        }
                    } else {
                        if (TextUtils.isEmpty(lastPlayedUrl) || !lastPlayedUrl.equals(currentUrl)) {
                            probeSourceStart(null);
                            lastPlayedUrl = currentUrl;
                        }
                    }
                }
                // A finished reload counts as playing again, undoing the false set by the
                // two-argument reload.
                if (what == IMediaPlayer.MEDIA_INFO_RELOADED && playStateListener != null) {
                    playing = true;
                    playStateListener.onPlayState(true);
                }
                // Internal handling comes first; the return is true only if a caller listener
                // exists and handles the event.
                return infoListener != null && infoListener.onInfo(MediaPlayer.this, what, extra);
            }
        } : internalInfoListener;
        player.setOnInfoListener(internalInfoListener);
    }

    @Override
    public void setOnPlayStateListener(OnPlayStateListener listener) {
        // Stored only; play-state events are raised by this class itself, so no player wrapper is
        // needed.
        playStateListener = listener;
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        player.setAudioStreamType(streamtype);
    }

    @Override
    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    @Override
    public boolean isLooping() {
        return player.isLooping();
    }

    @Override
    public void setTimeout(int connectTimeout, int readTimeout) {
        // Non-positive timeouts are raised to 1, so (0, 30) becomes (1, 30).
        player.setTimeout(connectTimeout > 0 ? connectTimeout : 1, readTimeout > 0 ? readTimeout : 1);
    }

    @Override
    public void setVideoScalingMode(int mode) {
        player.setVideoScalingMode(mode);
    }

    @Override
    public void reload(String url, boolean flushBuffer) {
        // The play state is set to stopped here and set back to playing when the player reports
        // MEDIA_INFO_RELOADED.
        player.reload(url, flushBuffer);
        if (playStateListener != null) {
            playing = false;
            playStateListener.onPlayState(false);
        }
    }

    @Override
    public void reload(String url, boolean flushBuffer, ReloadMode reloadMode) {
        // Unlike the two-argument form this leaves the play state unchanged, and any other mode,
        // including null, does nothing.
        if (reloadMode == ReloadMode.RELOAD_MODE_FAST) {
            player.reload(url, flushBuffer, KSYMediaPlayer.KSYReloadMode.KSY_RELOAD_MODE_FAST);
        } else if (reloadMode == ReloadMode.RELOAD_MODE_ACCURATE) {
            player.reload(url, flushBuffer, KSYMediaPlayer.KSYReloadMode.KSY_RELOAD_MODE_ACCURATE);
        }
    }

    @Override
    public void reload() {
        // A raw source is reloaded from the player's current URL with its buffer flushed; an
        // IDataSource gets a fresh play URL with the flag set to true.
        if (getCurrentDataSource() == null) {
            reload(getDataSource(), true);
        } else {
            if (AuthUtil.isValid()) {
                loadFromSource(getCurrentDataSource(), true);
            } else {
                AuthUtil.auth(new Callback() {
                    @Override
                    public void onState(int state, String msg, Object val) {
                        if (state > 0) {
                            if (infoListener != null)
                                infoListener.onInfo(MediaPlayer.this, state, 0);
                        } else if (state < 0) {
                            if (errorListener != null)
                                errorListener.onError(MediaPlayer.this, state, 0);
                        }
                        // Whether to load is decided by checking AuthUtil.isValid() again after
                        // the state is forwarded, not by the sign of the state.
                        if (AuthUtil.isValid()) {
                            loadFromSource(getCurrentDataSource(), true);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void setBufferTimeMax(float second) {
        player.setBufferTimeMax(second);
    }

    @Override
    public Bitmap getScreenShot() {
        return player.getScreenShot();
    }

    @Override
    public boolean setRotateDegree(int degree) {
        return player.setRotateDegree(degree);
    }

    @Override
    public long getDecodedDataSize() {
        return player.getDecodedDataSize();
    }

    @Override
    public void setPlayerMute(int mute) {
        player.setPlayerMute(mute);
    }

    /**
     * Kept so reset can reapply it.
     */
    private boolean mirror = false;

    @Override
    public boolean setMirror(boolean mirror) {
        this.mirror = mirror;
        return player.setMirror(mirror);
    }

    @Override
    public void setDecodeMode(DecodeMode decodeMode) {
        // A mode matching none of the three, including null, leaves the decode mode unchanged.
        if (decodeMode == DecodeMode.DECODE_MODE_AUTO) {
            player.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_AUTO);
        } else if (decodeMode == DecodeMode.DECODE_MODE_HARDWARE) {
            player.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_HARDWARE);
        } else if (decodeMode == DecodeMode.DECODE_MODE_SOFTWARE) {
            player.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_SOFTWARE);
        }
    }


}
