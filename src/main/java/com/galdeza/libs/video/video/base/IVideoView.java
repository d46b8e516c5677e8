/*
 * Declares a view-level player facade whose methods largely mirror IMediaPlayer. Its setDataSource
 * overloads declare no checked exceptions. It leaves out the surface, audio-stream,
 * sample-aspect-ratio and audio-session methods. It adds getVideoScalingMode and getMediaPlayer,
 * which hand back the underlying player.
 */
package com.galdeza.libs.video.video.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.FileDescriptor;
import java.util.Map;

/**
 * define all function that a videoview inteface
 *
 */
public interface IVideoView {

    /**
     * Unlike the IMediaPlayer version, this overload declares no IOException, so callers need no
     * try block.
     */
    void setDataSource(Context context, Uri uri);

    @TargetApi(14)
    void setDataSource(Context context, Uri uri, Map<String, String> headers);

    void setDataSource(String path);

    void setDataSource(IDataSource dataSource);

    void setDataSource(FileDescriptor fd);

    void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener);

    void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener);

    void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener);

    void setOnPlayStateListener(IMediaPlayer.OnPlayStateListener listener);

    void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener);

    void setOnInfoListener(IMediaPlayer.OnInfoListener listener);

    void setOnErrorListener(IMediaPlayer.OnErrorListener listener);

    void setScreenOnWhilePlaying(boolean screenOn);

    void setVolume(float leftVolume, float rightVolume);

    void setTimeout(int connectTimeout, int readTimeout);

    void setBufferTimeMax(final float timeMaxSecond);

    boolean setRotateDegree(int degree);

    boolean setMirror(boolean isMirror);

    void setPlayerMute(final int isMute);

    void setDecodeMode(IMediaPlayer.DecodeMode mode);

    /**
     * Expects one of the IMediaPlayer VIDEO_SCALING_MODE values; getVideoScalingMode below reads
     * the current one back.
     */
    void setVideoScalingMode(int videoScalingMode);

    void setLooping(boolean looping);

    /**
     * Gives direct access to the player behind the view, for the calls this interface leaves out.
     */
    IMediaPlayer getMediaPlayer();

    long getDuration();

    long getCurrentPosition();

    long getDecodedDataSize();

    int getVideoWidth();

    int getVideoHeight();

    int getVideoScalingMode();

    String getDataSource();

    boolean isPlaying();

    boolean isLooping();

    boolean getPlayState();

    Bitmap getScreenShot();

    void prepareAsync()throws IllegalStateException;

    void start()throws IllegalStateException;

    void stop()throws IllegalStateException;

    void pause()throws IllegalStateException;

    void seekTo(final long timeMs)throws IllegalStateException;

    /**
     * The flag here is named flush, matching the clear flag of IMediaPlayer.seekTo(long, boolean).
     */
    void seekTo(final long timeMs,final boolean flush)throws IllegalStateException;

    void reload(final String url, final boolean flushBuffer);

    void reload(final String url, final boolean flushBuffer, IMediaPlayer.ReloadMode mode);

    void reload();

    void reset();

    void release();

    /**
     * auth starts authorization and isAuth reports its result. Both mirror the IMediaPlayer
     * methods of the same name.
     */
    void auth();

    boolean isAuth();
}
