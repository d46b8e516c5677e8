/*
 * A video view that prepares a second player in the background and then hands the view over to it.
 * Each path-based switchVideo overload cancels pending network work, builds a new second player
 * that carries the saved settings, gives it the source and prepares it asynchronously. Once
 * prepared, the player is paused and the switch-prepared listener is told. The caller then calls
 * switchVideoStart, either directly or with a position, in which case the seek-complete callback
 * runs the handover. The setter overrides record each setting, so every new second player gets the
 * same settings as the current one.
 */
package com.galdeza.libs.video.video;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;

import com.galdeza.libs.util.auth.AuthUtil;
import com.galdeza.libs.video.data.network.DataLoader;
import com.galdeza.libs.video.video.base.IDataSource;
import com.galdeza.libs.video.video.base.IMediaPlayer;
import com.galdeza.libs.video.video.base.ISwitchVideoView;

import java.io.FileDescriptor;
import java.util.Map;

/**
 * 带有切换视频功能的VideoView
 * 
 */
public class SwitchVideoView extends VideoView implements ISwitchVideoView {
    //第二个播放器
    private MediaPlayer mediaPlayer2;
    //第二个播放器注册监听
    private ISwitchVideoView.OnSwitchVideoPreparedListener preparedListener2;
    /**
     * Receives errors from the second player, whether raised asynchronously by the player or
     * reported by the switchVideo catch blocks.
     */
    private ISwitchVideoView.OnSwitchVideoErrorListener errorListener2;
    /**
     * Told after each handover, with the player that has just become the main one.
     */
    private ISwitchVideoView.OnSwitchVideoCompleteListener completeListener;

    // 保存一份player的设置，切换时进行同步
    private boolean screenOnWhilePlaying = false;
    private boolean mirror = false;
    /**
     * -100 marks a value never set through this view, and applyPlayerSettings skips any field that
     * still holds it; a caller passing -100 on purpose is treated the same as unset.
     */
    private float leftVolume = -100;
    private float rightVolume = -100;
    private int connectTimeout = -100;
    private int readTimeout = -100;
    private float bufferTimeMax = -100;
    private int rotateDegree = -100;
    private int playerMute = -100;
    private int videoScalingMode = -100;
    /**
     * Null means the decode mode was never set, so a new player keeps its own default.
     */
    private IMediaPlayer.DecodeMode decodeMode = null;

    public SwitchVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Chains to the three-argument constructor with null attributes and default style 0.
     */
    public SwitchVideoView(Context context) {
        this(context, null);
    }

    public SwitchVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void switchVideo(Context context, Uri uri) {
        // A null uri does nothing: no player is built and no error is reported.
        if (uri != null) {
            try {
                prepareSwitchPlayer();
                mediaPlayer2.setDataSource(context, uri);
                mediaPlayer2.prepareAsync();
            } catch (Exception e) {
                // Failures from setting the source or preparing are reported, then sent through
                // internalErrorListener2 with what -6003 and extra 0. This way the switch error
                // listener hears of them the same way as asynchronous player errors.
                mediaPlayer2.reportPlayError("播放", "视频操作错误", e);
                if(internalErrorListener2 != null){
                    internalErrorListener2.onError(mediaPlayer2, -6003, 0);
                }
            }
        }
    }

    @Override
    public void switchVideo(Context context, Uri uri, Map<String, String> map) {
        // Both uri and headers must be non-null; a null map does nothing rather than falling back
        // to the header-less overload.
        if (uri != null && map != null) {
            try {
                prepareSwitchPlayer();
                mediaPlayer2.setDataSource(context, uri, map);
                mediaPlayer2.prepareAsync();
            } catch (Exception e) {
                mediaPlayer2.reportPlayError("播放", "视频操作错误", e);
                if(internalErrorListener2 != null){
                    internalErrorListener2.onError(mediaPlayer2, -6003, 0);
                }
            }
        }
    }

    @Override
    public void switchVideo(FileDescriptor fd) {
        // A null descriptor is ignored; otherwise this follows the same prepare-and-report steps
        // as the uri overloads.
        if (fd != null) {
            try {
                prepareSwitchPlayer();
                mediaPlayer2.setDataSource(fd);
                mediaPlayer2.prepareAsync();
            } catch (Exception e) {
                mediaPlayer2.reportPlayError("播放", "视频操作错误", e);
                if(internalErrorListener2 != null){
                    internalErrorListener2.onError(mediaPlayer2, -6003, 0);
                }
            }
        }
    }

    @Override
    public void switchVideo(String path) {
        // A null path is ignored.
        if (path != null) {
            try {
                prepareSwitchPlayer();
                mediaPlayer2.setDataSource(path);
                mediaPlayer2.prepareAsync();
            } catch (Exception e) {
                mediaPlayer2.reportPlayError("播放", "视频操作错误", e);
                if(internalErrorListener2 != null){
                    internalErrorListener2.onError(mediaPlayer2, -6003, 0);
                }
            }
        }
    }

    @Override
    public void switchVideo(IDataSource dataSource) {
        // A null data source is ignored; this overload only builds the player and sets the source.
        if (dataSource != null) {
            prepareSwitchPlayer();
            mediaPlayer2.setDataSource(dataSource);
        }
    }

    /**
     * 第二个播放器初始化
     *
     */
    private void prepareSwitchPlayer() {
    	//取消token网络请求
        AuthUtil.cancel();
    	//取消播放器网络请求
        DataLoader.cancelAll();

        // A second player that was never handed over is released before being replaced. After a
        // handover mediaPlayer2 equals mediaPlayer, so the playing player is kept.
        if (mediaPlayer2 != null && !mediaPlayer2.equals(mediaPlayer)) {
            mediaPlayer2.release();
        }
        mediaPlayer2 = new MediaPlayer(context);
        // The seek listener ties a later seekTo on this player to the handover in
        // switchVideoStart.
        mediaPlayer2.setOnPreparedListener(internalPreparedListener2);
        mediaPlayer2.setOnErrorListener(internalErrorListener2);
        mediaPlayer2.setOnSeekCompleteListener(internalSeekListener);
        // Saved settings are applied before any data source is set.
        applyPlayerSettings(mediaPlayer2);
    }

    private IMediaPlayer.OnPreparedListener internalPreparedListener2 = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Pausing keeps the prepared player idle until switchVideoStart starts it.
            mp.pause();
            if(preparedListener2 != null){
                preparedListener2.onSwitchVideoPrepared(mp);
            }
        }
    };

    private IMediaPlayer.OnErrorListener internalErrorListener2 = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            if(errorListener2 != null){
                errorListener2.onSwitchVideoError(mp, what, extra);
            }
            // The error is passed on and false is returned whether or not a switch error listener
            // is set.
            return false;
        }
    };

    // 跳转完成后切换到新播放器
    private IMediaPlayer.OnSeekCompleteListener internalSeekListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            // This is what makes switchVideoStart(position) finish asynchronously: the handover
            // runs only once the seek on the second player completes.
            switchVideoStart();
        }
    };


    public void setOnSwitchVideoPreparedListener(ISwitchVideoView.OnSwitchVideoPreparedListener listener) {
        this.preparedListener2 = listener;
    }

    public void setOnSwitchVideoErrorListener(ISwitchVideoView.OnSwitchVideoErrorListener listener) {
        this.errorListener2 = listener;
    }

    public void setOnSwitchVideoCompleteListener(ISwitchVideoView.OnSwitchVideoCompleteListener listener) {
        this.completeListener = listener;
    }

    /**
     * 快速切换视频，快进到position处开始播放
     *
     * @param position 播放位置
     */
    @Override
    public void switchVideoStart(long position) {
        // Zero or negative positions skip seeking and hand over at once, for example
        // switchVideoStart(0) behaves like switchVideoStart().
        if(position <= 0){
            switchVideoStart();
            return;
        }
        
        // With no pending player, or one already handed over, no seek is issued and so no handover
        // follows.
        if (mediaPlayer2 != null && !mediaPlayer2.equals(mediaPlayer)) {
            mediaPlayer2.seekTo(position, true);
        }
    }

    @Override
    public void switchVideoStart() {
        // The same guard makes repeated calls after a handover do nothing until a new switch is
        // prepared.
        if (mediaPlayer2 != null && !mediaPlayer2.equals(mediaPlayer)) {

            // The new player is drawn on a new Surface that wraps the view's current texture;
            // without a texture it has no output surface yet.
            if(surfaceTexture != null){
                mediaPlayer2.setSurface(new Surface(surfaceTexture));
            }

            // 删除之前设置的监听、解码器等，防止重复接收
            mediaPlayer.setDisplay(null);
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnVideoSizeChangedListener(null);
            mediaPlayer.setOnBufferingUpdateListener(null);
            mediaPlayer.setOnPlayStateListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnInfoListener(null);
            mediaPlayer.setOnSeekCompleteListener(null);
            // The old player is released only after every listener is detached, so nothing from it
            // reaches the view's callbacks.
            mediaPlayer.release();

            // From here on, mediaPlayer2 still refers to the now-active player. releaseSwitchVideo
            // therefore only drops that reference and leaves the playing player alone.
            mediaPlayer = mediaPlayer2;
            // The base view's internal listeners are moved over, so size, buffering, state,
            // completion, error, info and seek events now come from the new player.
            mediaPlayer.setOnPreparedListener(internalPreparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(internalVideoSizeChangedListener);
            mediaPlayer.setOnBufferingUpdateListener(internalBufferingUpdateListener);
            mediaPlayer.setOnPlayStateListener(internalPlayStateListener);
            mediaPlayer.setOnCompletionListener(internalCompletionListener);
            mediaPlayer.setOnErrorListener(internalErrorListener);
            mediaPlayer.setOnInfoListener(internalInfoListener);
            mediaPlayer.setOnSeekCompleteListener(internalSeekCompleteListener);
            
            // Playback starts only after all listeners are attached, so no early events are
            // missed.
            mediaPlayer.start();

            //将缩放模式同步到切换后的播放器中
            setVideoScalingMode(scalingMode);

            // The listener receives the new main player.
            if(completeListener != null){
                completeListener.onSwitchVideoComplete(mediaPlayer);
            }
        }
    }

    @Override
    public IMediaPlayer getSwitchMediaPlayer() {
        // Returns the pending player, the main player after a handover, or null after
        // releaseSwitchVideo or before any switch.
        return mediaPlayer2;
    }

    @Override
    public void releaseSwitchVideo() {
        if(mediaPlayer2 != null){
            // Clearing the field also means the next switchVideo creates a new player without
            // releasing anything.
            if (!mediaPlayer2.equals(mediaPlayer)) {
                mediaPlayer2.release();
            }
            mediaPlayer2 = null;
        }
    }

    private void applyPlayerSettings(MediaPlayer player) {
        // Screen-on and mirror are always applied, with false as their defaults; the other
        // settings are applied only once set.
        if (player != null) {
            player.setScreenOnWhilePlaying(screenOnWhilePlaying);
            player.setMirror(mirror);
            // Volume and timeout are applied as a pair when either value was set, and setVolume
            // and setTimeout always record both.
            if (leftVolume != -100 || rightVolume != -100) {
                player.setVolume(leftVolume, rightVolume);
            }
            if(connectTimeout != -100 || readTimeout != -100){
                player.setTimeout(connectTimeout, readTimeout);
            }
            if(bufferTimeMax != -100){
                player.setBufferTimeMax(bufferTimeMax);
            }
            if(rotateDegree != -100){
                player.setRotateDegree(rotateDegree);
            }
            if(playerMute != -100){
                player.setPlayerMute(playerMute);
            }
            if(videoScalingMode != -100){
                player.setVideoScalingMode(videoScalingMode);
            }
            if(decodeMode != null){
                player.setDecodeMode(decodeMode);
            }
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOnWhilePlaying) {
        // Each override forwards to the base view, then records the value for applyPlayerSettings.
        super.setScreenOnWhilePlaying(screenOnWhilePlaying);
        this.screenOnWhilePlaying = screenOnWhilePlaying;
    }

    @Override
    public boolean setMirror(boolean mirror) {
        // The value is recorded before the base call and is kept even when that call returns
        // false.
        this.mirror = mirror;
        return super.setMirror(mirror);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        super.setVolume(leftVolume, rightVolume);
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
    }

    @Override
    public void setTimeout(int open, int read) {
        super.setTimeout(open, read);
        this.connectTimeout = open;
        this.readTimeout = read;
    }

    @Override
    public void setBufferTimeMax(float second) {
        super.setBufferTimeMax(second);
        this.bufferTimeMax = second;
    }

    @Override
    public boolean setRotateDegree(int degree) {
        // Recorded even if the base call returns false, so later players still get this rotation.
        this.rotateDegree = degree;
        return super.setRotateDegree(degree);
    }

    @Override
    public void setPlayerMute(int state) {
        super.setPlayerMute(state);
        this.playerMute = state;
    }

    @Override
    public void setVideoScalingMode(int mode) {
        // switchVideoStart calls this with the base view's scalingMode, which re-applies it to the
        // new main player and records it here.
        super.setVideoScalingMode(mode);
        this.videoScalingMode = mode;
    }

    @Override
    public void setDecodeMode(IMediaPlayer.DecodeMode decodeMode) {
        // A null mode is forwarded but, when stored, means later players keep their default.
        super.setDecodeMode(decodeMode);
        this.decodeMode = decodeMode;
    }
}
