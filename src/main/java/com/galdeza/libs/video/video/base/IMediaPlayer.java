/*
 * Declares the contract a video player backend must offer, along with the int codes and text it
 * reports through callbacks. A caller picks a source with one of the setDataSource overloads and
 * attaches output through setDisplay or setSurface. It registers listeners, then drives playback
 * with prepareAsync, start, pause, seekTo, stop, reset and release. The player answers through the
 * nested listener interfaces, passing itself as the first argument so that one listener can serve
 * several players. Many control methods declare IllegalStateException, which lets implementations
 * reject a call made in the wrong state.
 */
package com.galdeza.libs.video.video.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

/**
 * MediaPlayer interface
 *
 */
public interface IMediaPlayer {
    /**
     * Error codes meant for OnErrorListener. The values are not in declaration order, so compare
     * against the named constant and never against a position or range.
     */
    int MEDIA_ERROR_UNKNOWN = 1;
    int MEDIA_ERROR_SERVER_DIED = 100;
    int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;
    int MEDIA_ERROR_IO = -1004;
    int MEDIA_ERROR_MALFORMED = -1007;
    int MEDIA_ERROR_UNSUPPORTED = -1010;
    int MEDIA_ERROR_TIMED_OUT = -110;
    int MEDIA_ERROR_OTHER_ERROR_CODE = -10009;

    /**
     * The -100xx codes are not numbered in the order they are declared. For example,
     * UNAUTHORIZED_CLIENT is -10006 and ACCESSS_FORBIDDEN is -10007, so a switch must list each
     * constant by name.
     */
    int MEDIA_ERROR_UNSUPPORT_PROTOCOL = -10001;
    int MEDIA_ERROR_DNS_PARSE_FAILED = -10002;
    int MEDIA_ERROR_CREATE_SOCKET_FAILED = -10003;
    int MEDIA_ERROR_CONNECT_SERVER_FAILED = -10004;
    int MEDIA_ERROR_BAD_REQUEST = -10005;
    int MEDIA_ERROR_ACCESSS_FORBIDDEN = -10007;
    int MEDIA_ERROR_UNAUTHORIZED_CLIENT = -10006;
    int MEDIA_ERROR_TARGET_NOT_FOUND = -10008;
    int MEDIA_ERROR_3XX_OVERFLOW = -10018;
    int MEDIA_ERROR_VIDEO_DECODE_FAILED = -10016;
    int MEDIA_ERROR_AUDIO_DECODE_FAILED = -10017;
    int MEDIA_ERROR_UNSUPPORT_AUDIO_CODEC = -10013;
    int MEDIA_ERROR_UNSUPPORT_VIDEO_CODEC = -10012;
    int MEDIA_ERROR_INVALID_DATA = -10011;
    int MEDIA_ERROR_SERVER_EXCEPTION = -10010;
    /**
     * Info codes reuse some error values: MEDIA_INFO_UNKNOWN and MEDIA_ERROR_UNKNOWN are both 1. A
     * code therefore only has meaning together with the callback that delivered it, onInfo or
     * onError.
     */
    int MEDIA_INFO_UNKNOWN = 1;
    int MEDIA_INFO_STARTED_AS_NEXT = 2;
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;
    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;
    int MEDIA_INFO_NETWORK_BANDWIDTH = 703;
    int MEDIA_INFO_BAD_INTERLEAVING = 800;
    int MEDIA_INFO_NOT_SEEKABLE = 801;
    int MEDIA_INFO_METADATA_UPDATE = 802;
    int MEDIA_INFO_TIMED_TEXT_ERROR = 900;
    int MEDIA_INFO_UNSUPPORTED_SUBTITLE = 901;
    int MEDIA_INFO_SUBTITLE_TIMED_OUT = 902;
    int MEDIA_INFO_VIDEO_ROTATION_CHANGED = 10001;
    int MEDIA_INFO_AUDIO_RENDERING_START = 10002;

    /**
     * These info values (40000 and up) sit apart from the small MEDIA_INFO codes above, so they
     * cannot clash with them.
     */
    int MEDIA_INFO_HARDWARE_DECODE = 41000;
    int MEDIA_INFO_SOFTWARE_DECODE = 41001;
    int MEDIA_INFO_SPEED_LOW = 40003; // network speed is so slow !
    int MEDIA_INFO_SUGGEST_RELOAD = 40020; // network status error, suggest video reload

    /**
     * MEDIA_INFO_RELOADED (50001) is the info code named for a successful reload request. It pairs
     * with MEDIA_INFO_SUGGEST_RELOAD and the reload methods below.
     */
    int MEDIA_INFO_RELOADED = 50001; // video reload request succeeded

    /**
     * The mode values accepted by setVideoScalingMode.
     */
    int VIDEO_SCALING_MODE_SCALE_TO_FIT = 1;
    int VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING = 2;

    /**
     * This overload and the Uri, path and FileDescriptor ones declare the checked IOException, so
     * callers must handle it.
     */
    void setDataSource(Context context, Uri uri) throws IOException,
            IllegalArgumentException, SecurityException, IllegalStateException;

    /**
     * TargetApi only tells Android lint that this overload is meant for API level 14 and up; it
     * does not check anything at run time.
     */
    @TargetApi(14)
    void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException,
            IllegalArgumentException, SecurityException, IllegalStateException;

    void setDataSource(String path) throws IOException,
            IllegalArgumentException, SecurityException, IllegalStateException;

    /**
     * Unlike the other overloads, this one takes an IDataSource, which describes the source by id,
     * type and rate rather than a location. It declares no checked exception.
     */
    void setDataSource(IDataSource dataSource);

    void setDataSource(FileDescriptor fd) throws IOException,
            IllegalArgumentException, IllegalStateException;

    /**
     * setDisplay takes a SurfaceHolder and setSurface takes a bare Surface; both name the output
     * for video frames.
     */
    void setDisplay(SurfaceHolder sh);

    void setSurface(Surface surface);

    void setLooping(boolean looping);

    boolean isLooping();

    void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener);

    void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener);

    void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener);
    // player status callback
    void setOnPlayStateListener(IMediaPlayer.OnPlayStateListener listener);

    void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnErrorListener(OnErrorListener listener);

    int getVideoWidth();

    int getVideoHeight();

    int getVideoSarNum();

    int getVideoSarDen();

    void prepareAsync() throws IllegalStateException;

    void start() throws IllegalStateException;

    void stop() throws IllegalStateException;

    void pause() throws IllegalStateException;

    boolean isPlaying();

    /**
     * The position is a long in milliseconds, going by the parameter name msec.
     */
    void seekTo(long msec) throws IllegalStateException;

    /**
     * Adds a clear flag to the plain seekTo(long). Its effect is left to the implementation.
     */
    void seekTo(long msec, boolean clear) throws IllegalStateException;

    long getCurrentPosition();

    long getDuration();

    void release();

    void reset();

    void setAudioStreamType(int streamtype);

    void setScreenOnWhilePlaying(boolean screenOn);

    void setVolume(float leftVolume, float rightVolume);

    /**
     * Takes a float, so the limit can be a fraction of a second, for example 2.5.
     */
    void setBufferTimeMax(final float timeMaxSecond);

    void reload(String url, boolean flushBuffer);

    void reload();

    boolean setRotateDegree(int degree);

    boolean setMirror(boolean isMirror);

    /**
     * The mute setting is passed as an int, not a boolean.
     */
    void setPlayerMute(final int isMute);

    void setDecodeMode(DecodeMode mode);

    void setVideoScalingMode(int mode);

    Bitmap getScreenShot();

    void setTimeout(int connectTimeout, int readTimeout);

    long getDecodedDataSize();

    String getDataSource();

    boolean getPlayState();

    /**
     * Adds a ReloadMode to reload(String, boolean), choosing between the FAST and ACCURATE
     * constants.
     */
    void reload(String url, boolean flushBuffer, ReloadMode mode);

    void auth();

    boolean isAuth();

    int getAudioSessionId();

    /**
     * Listener interfaces. Each one is registered through the matching set...Listener method
     * above.
     */
    interface OnPlayStateListener {

        void onPlayState(boolean isPlay);
    }

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height,
                                int sarNum, int sarDen);
    }

    /**
     * onError and onInfo return a boolean, while the other callbacks return void. The what and
     * extra ints carry the codes declared in this interface.
     */
    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnLogEventListener {
        void onLogEvent(IMediaPlayer mp, String msg);
    }

    /**
     * Values passed to setDecodeMode: software, hardware, or AUTO to leave the choice to the
     * implementation.
     */
    enum DecodeMode {
        DECODE_MODE_SOFTWARE,
        DECODE_MODE_AUTO,
        DECODE_MODE_HARDWARE
    }

    enum ReloadMode {
        RELOAD_MODE_FAST,
        RELOAD_MODE_ACCURATE
    }

    /**
     * Fetch failures: -6002 is for the play URL and -6004 for play info. The success codes 6002
     * and 6004 below are the same numbers with the sign flipped.
     */
    int MEDIA_ERROR_GET_PLAYINFO_ERROR = -6004;
    int MEDIA_ERROR_GET_PLAYURL_ERROR = -6002;
    int MEDIA_ERROR_PLAY_ERROR = -6003;
    /**
     * These extend -6002 with one more digit, one per reason (auth, id, type). Each has a matching
     * _MESSAGE string below.
     */
    int MEDIA_ERROR_GET_PLAYURL_AUTH = -60021;
    int MEDIA_ERROR_GET_PLAYURL_ID = -60022;
    int MEDIA_ERROR_GET_PLAYURL_TYPE = -60023;

    /**
     * Short tags naming the step where a code arose: fetching the play URL, or playing.
     */
    String MEDIA_TAG_GET_PLAYURL = "获取视频地址";
    String MEDIA_TAG_PLAY = "播放";

    String MEDIA_ERROR_GET_PLAYURL_ERROR_MESSAGE = "获取视频地址失败";
    String MEDIA_INFO_GET_PLAYURL_SUCCESS_MESSAGE = "获取视频地址成功";

    /**
     * The positive twin of MEDIA_ERROR_GET_PLAYURL_ERROR (-6002).
     */
    int MEDIA_INFO_GET_PLAYURL_SUCCESS = 6002;

    String MEDIA_ERROR_GET_PLAYURL_AUTH_MESSAGE = "获取视频地址失败_认证失败";
    String MEDIA_ERROR_GET_PLAYURL_ID_MESSAGE = "获取视频地址失败_视频ID出错";
    String MEDIA_ERROR_GET_PLAYURL_TYPE_MESSAGE = "获取视频地址失败_视频TYPE出错";

    String MEDIA_INFO_TAG_GET_PLAYINFO = "获取视频信息";
    String MEDIA_ERROR_GET_PLAYINFO_ERROR_MESSAGE = "获取视频信息失败";
    String MEDIA_ERROR_GET_PLAYINFO_AUTH_MESSAGE = "获取视频信息失败_认证失败";
    String MEDIA_ERROR_GET_PLAYINFO_ACTIVITYID_MESSAGE = "获取视频信息失败_视频activityId出错";
    String MEDIA_ERROR_GET_PLAYINFO_VID_MESSAGE = "获取视频信息失败_视频vid出错";
    /**
     * Like the play-URL sub-codes, these append a digit to -6004, giving -60041 for activityId and
     * -60042 for vid.
     */
    int MEDIA_ERROR_GET_PLAYINFO_ACTIVITYID = -60041;
    int MEDIA_ERROR_GET_PLAYINFO_VID = -60042;

    String MEDIA_INFO_GET_PLAYINFO_SUCCESS_MESSAGE = "获取视频信息成功";

    int MEDIA_INFO_GET_PLAYINFO_SUCCESS = 6004;
}
