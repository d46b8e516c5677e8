/*
 * Displays a MediaPlayer's frames in a TextureView and exposes the player through the IVideoView
 * interface. init creates the player and registers internal listeners, which update the stored
 * video size and scaling before forwarding each event to the listener set by the caller. When the
 * view's SurfaceTexture becomes available, it is handed to the player as a Surface. Scaling is
 * recomputed as a texture transform whenever the texture, its size, the video size or the scaling
 * mode changes. Most other methods forward to the player when it is non-null.
 */
package com.galdeza.libs.video.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.galdeza.libs.video.video.base.IDataSource;
import com.galdeza.libs.video.video.base.IMediaPlayer;
import com.galdeza.libs.video.video.base.IVideoView;

import java.io.FileDescriptor;
import java.util.Map;

/**
 * 自定义VideoView
 */
public class VideoView extends TextureView implements TextureView.SurfaceTextureListener, IVideoView {

    /**
     * Player owned by this view and created in init; the forwarding methods guard against it being
     * null.
     */
    protected MediaPlayer mediaPlayer;
    protected Context context;
    /**
     * Scaling mode used by applyVideoScaling: 1 fits the whole video inside the view, 2 fills the
     * view and crops, and any other value draws the video at its own pixel size around the centre.
     */
    protected int scalingMode = 1;
    /**
     * Last known video size, 0 until a size arrives from onPrepared or info 50001; onMeasure uses
     * it as the preferred size.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private IMediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
    private IMediaPlayer.OnSeekCompleteListener seekCompleteListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    private IMediaPlayer.OnErrorListener errorListener;
    private IMediaPlayer.OnInfoListener infoListener;
    private IMediaPlayer.OnPlayStateListener playStateListener;
    protected SurfaceTexture surfaceTexture;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public String getVersion() {
        return MediaPlayer.getVersionDigits();
    }

    /**
     * Registers this view as the texture listener and installs all eight internal listeners on a
     * new player, so listeners the caller sets later are reached only through these wrappers.
     */
    private void init(Context context) {
        this.context = context;
        setSurfaceTextureListener(this);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer(this.context);
        mediaPlayer.setOnPreparedListener(internalPreparedListener);
        mediaPlayer.setOnVideoSizeChangedListener(internalVideoSizeChangedListener);
        mediaPlayer.setOnBufferingUpdateListener(internalBufferingUpdateListener);
        mediaPlayer.setOnPlayStateListener(internalPlayStateListener);
        mediaPlayer.setOnCompletionListener(internalCompletionListener);
        mediaPlayer.setOnErrorListener(internalErrorListener);
        mediaPlayer.setOnInfoListener(internalInfoListener);
        mediaPlayer.setOnSeekCompleteListener(internalSeekCompleteListener);
    }

    /**
     * 准备播放器绘制界面
     */
    protected IMediaPlayer.OnPreparedListener internalPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Pauses the player first, then records the video size, reapplies the current scaling
            // mode and requests layout so onMeasure sees the new size. Only after that is the
            // caller notified.
            pause();
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            setVideoSize(videoWidth, videoHeight);
            setVideoScalingMode(scalingMode);
            requestLayout();
            if (preparedListener != null) {
                preparedListener.onPrepared(mp);
            }
        }
    };
    protected IMediaPlayer.OnVideoSizeChangedListener internalVideoSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            // Only a change made after a size is already known is applied here; the first size
            // comes from onPrepared or info 50001. The new size is read back from the player
            // rather than taken from the arguments.
            if (videoWidth > 0 && videoHeight > 0) {
                if (width != videoWidth || height != videoHeight) {
                    videoWidth = mp.getVideoWidth();
                    videoHeight = mp.getVideoHeight();
                    setVideoSize(videoWidth, videoHeight);
                    setVideoScalingMode(scalingMode);
                    requestLayout();
                }
            }
            // The caller is notified of every size event, whether or not it changed the layout.
            if (videoSizeChangedListener != null) {
                videoSizeChangedListener.onVideoSizeChanged(mp, width, height, sar_num, sar_den);
            }
        }
    };
    protected IMediaPlayer.OnBufferingUpdateListener internalBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            if (bufferingUpdateListener != null) {
                bufferingUpdateListener.onBufferingUpdate(mp, percent);
            }
        }
    };
    protected IMediaPlayer.OnSeekCompleteListener internalSeekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer iMediaPlayer) {
            if (seekCompleteListener != null) {
                seekCompleteListener.onSeekComplete(iMediaPlayer);
            }
        }
    };
    protected IMediaPlayer.OnCompletionListener internalCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            if (completionListener != null) {
                completionListener.onCompletion(iMediaPlayer);
            }
        }
    };
    protected IMediaPlayer.OnErrorListener internalErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            // Returns true only when a caller listener exists and reports the error as handled;
            // otherwise false goes back to the player.
            if (null != errorListener && errorListener.onError(iMediaPlayer, what, extra)) {
                return true;
            }
            return false;
        }
    };
    protected IMediaPlayer.OnPlayStateListener internalPlayStateListener = new IMediaPlayer.OnPlayStateListener() {
        @Override
        public void onPlayState(boolean bPlaying) {
            if (null != playStateListener) {
                playStateListener.onPlayState(bPlaying);
            }
        }
    };
    protected IMediaPlayer.OnInfoListener internalInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
            // Info code 50001 refreshes the size and scaling the same way as onPrepared, but
            // without pausing; the event is forwarded to the caller in every case.
            if (what == 50001) {
                videoWidth = iMediaPlayer.getVideoWidth();
                videoHeight = iMediaPlayer.getVideoHeight();
                setVideoSize(videoWidth, videoHeight);
                setVideoScalingMode(scalingMode);
                requestLayout();
            }
            if (null != infoListener && infoListener.onInfo(iMediaPlayer, what, extra)) {
                return true;
            }
            return false;
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the video size only under an UNSPECIFIED spec, while AT_MOST and
        // EXACTLY specs give the spec's own size. The stored video size therefore matters only
        // inside unbounded parents.
        int widthSpec = getDefaultSize(videoWidth, widthMeasureSpec);
        int heightSpec = getDefaultSize(videoHeight, heightMeasureSpec);
        setMeasuredDimension(widthSpec, heightSpec);
    }

    @Override
    public void setVideoScalingMode(int scalingMode) {
        // The mode is stored only while a player exists. The sample aspect ratio is passed as
        // denominator then numerator, matching applyVideoScaling's parameter order.
        if (mediaPlayer != null) {
            this.scalingMode = scalingMode;
            applyVideoScaling(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight(), mediaPlayer.getVideoSarDen(), mediaPlayer.getVideoSarNum(), scalingMode);
        }
    }

    @Override
    public int getVideoScalingMode() {
        return scalingMode;
    }


    @Override
    public void setDecodeMode(IMediaPlayer.DecodeMode mode) {
        if (mediaPlayer != null) {
            mediaPlayer.setDecodeMode(mode);
        }
    }

    @Override
    public boolean setMirror(boolean bMirror) {
        if (mediaPlayer != null) {
            return mediaPlayer.setMirror(bMirror);
        }
        return false;
    }

    /*set surface width/height*/
    private void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    /**
     * video scaling
     *
     * @param videoWidth
     * @param videoHeight
     * @param videoSarDen
     * @param videoSarNum
     * @param scalingMode
     */
    private void applyVideoScaling(int videoWidth, int videoHeight, int videoSarDen, int videoSarNum, int scalingMode) {
        // Nothing is applied until the player reports a size, which avoids dividing by zero below;
        // later texture, size and info callbacks call this again.
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }

        float scale = 1.0F;
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        int px = (int) (viewWidth / 2.0);
        int py = (int) (viewHeight / 2.0);
        // TextureView stretches the frame to the view's bounds, so scaleX and scaleY first undo
        // that stretch back to the video's pixel size. They use the width before the aspect ratio
        // correction below.
        float scaleX = videoWidth / viewWidth;
        float scaleY = videoHeight / viewHeight;

        // With a valid sample aspect ratio the width becomes the display width, computed in
        // integer arithmetic: 720 wide with 4:3 gives 720*4/3 = 960.
        if (videoSarDen > 0 && videoSarNum > 0) {
            videoWidth = videoWidth * videoSarNum / videoSarDen;
        }

        // Worked example for mode 1: view 1080x1920, video 1920x1080, so scale = min(0.5625,
        // 1.778) = 0.5625, scaleX = 1.778 and scaleY = 0.5625. The matrix then scales by 1.0 and
        // 0.316, filling the width and about 607 px of height.
        switch (scalingMode) {
            case 1: // aspect fit
                scale = Math.min(viewWidth / videoWidth, viewHeight / videoHeight);
                break;
            case 2: // aspect fill
                scale = Math.max(viewWidth / videoWidth, viewHeight / videoHeight);
                break;
            default:
                break;
        }
        Matrix matrix = new Matrix();
        // Scaling is about the view centre (px, py), so the video stays centred whether it is
        // shrunk or cropped.
        matrix.postScale(scale * scaleX, scale * scaleY, px, py);
        matrix.postRotate(0, px, py);
        setTransform(matrix);
    }

    @Override
    public void auth() {
        if (mediaPlayer != null) {
            mediaPlayer.auth();
        }
    }

    @Override
    public boolean isAuth() {
        if (mediaPlayer != null) {
            return mediaPlayer.isAuth();
        }
        return false;
    }

    @Override
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }


    /**
     * set url
     *
     * @param context
     * @param uri
     */
    @Override
    public void setDataSource(Context context, Uri uri) {
        // Delegates with null headers, so both overloads share the same reset, prepare and error
        // path.
        setDataSource(context, uri, null);
    }

    /**
     * set url & data header
     *
     * @param context
     * @param uri
     * @param headers
     */
    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        // Resets the player, sets the source and starts async preparation. On any exception, the
        // error is reported and the caller's error listener is called directly with what -6003 and
        // extra 0, without passing through internalErrorListener. The fd and path overloads below
        // follow the same steps.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(context, uri, headers);
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                mediaPlayer.reportPlayError("播放", "视频操作错误", e);
                if (errorListener != null) {
                    errorListener.onError(mediaPlayer, -6003, 0);
                }
            }
        }
    }


    /**
     * set fd
     *
     * @param fd
     */
    @Override
    public void setDataSource(FileDescriptor fd) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(fd);
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                mediaPlayer.reportPlayError("播放", "视频操作错误", e);
                if (errorListener != null) {
                    errorListener.onError(mediaPlayer, -6003, 0);
                }
            }
        }
    }

    /**
     * set string
     *
     * @param path
     */
    @Override
    public void setDataSource(String path) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                mediaPlayer.reportPlayError("播放", "视频操作错误", e);
                if (errorListener != null) {
                    errorListener.onError(mediaPlayer, -6003, 0);
                }
            }
        }
    }

    /**
     * set custom IDataSource
     *
     * @param source
     */
    @Override
    public void setDataSource(IDataSource source) {
        if (mediaPlayer != null) {
            // Unlike the other overloads, no reset, prepareAsync or exception handling happens
            // here.
            mediaPlayer.setDataSource(source);
        }
    }

    /**
     * get current data source
     */
    @Override
    public String getDataSource() {
        return mediaPlayer == null ? null : mediaPlayer.getDataSource();
    }

    /**
     * Like most methods below, this forwards to the player only when it exists and otherwise does
     * nothing; the getters return 0, false or null instead.
     */
    @Override
    public void prepareAsync() throws IllegalStateException {
        if (mediaPlayer != null)
            mediaPlayer.prepareAsync();
    }

    @Override
    public void start() throws IllegalStateException {
        if (mediaPlayer != null)
            mediaPlayer.start();
    }

    @Override
    public void stop() throws IllegalStateException {
        if (mediaPlayer != null)
            mediaPlayer.stop();
    }

    @Override
    public void pause() throws IllegalStateException {
        if (mediaPlayer != null)
            mediaPlayer.pause();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (mediaPlayer != null)
            mediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
    }

    @Override
    public void setBufferTimeMax(float second) {
        if (mediaPlayer != null)
            mediaPlayer.setBufferTimeMax(second);
    }

    @Override
    public void setTimeout(int connectTimeout, int readTimeout) {
        if (mediaPlayer != null)
            mediaPlayer.setTimeout(connectTimeout, readTimeout);
    }

    @Override
    public void reload(String url, boolean flushBuffer) {
        if (mediaPlayer != null)
            mediaPlayer.reload(url, flushBuffer);
    }

    @Override
    public void reload(String url, boolean flushBuffer, IMediaPlayer.ReloadMode mode) {
        if (mediaPlayer != null)
            mediaPlayer.reload(url, flushBuffer, mode);
    }

    @Override
    public void reload() {
        if (mediaPlayer != null)
            mediaPlayer.reload();
    }

    @Override
    public Bitmap getScreenShot() {
        return mediaPlayer == null ? null : mediaPlayer.getScreenShot();
    }

    @Override
    public boolean setRotateDegree(int degree) {
        if (mediaPlayer != null) {
            return mediaPlayer.setRotateDegree(degree);
        }
        return false;
    }

    @Override
    public void setPlayerMute(int mute) {
        if (mediaPlayer != null)
            mediaPlayer.setPlayerMute(mute);
    }


    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }


    @Override
    public boolean getPlayState() {
        return mediaPlayer != null && mediaPlayer.getPlayState();
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        if (mediaPlayer != null)
            mediaPlayer.seekTo(msec);
    }

    @Override
    public void seekTo(long msec, boolean bAccurate) throws IllegalStateException {
        if (mediaPlayer != null)
            mediaPlayer.seekTo(msec, bAccurate);
    }


    @Override
    public long getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }


    @Override
    public void release() {
        // Releases the player but keeps the reference, so later calls still reach the released
        // instance.
        if (mediaPlayer != null)
            mediaPlayer.release();
    }

    @Override
    public void reset() {
        if (mediaPlayer != null)
            mediaPlayer.reset();
    }


    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (mediaPlayer != null)
            mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setLooping(boolean looping) {
        if (mediaPlayer != null)
            mediaPlayer.setLooping(looping);
    }

    @Override
    public boolean isLooping() {
        return mediaPlayer != null && mediaPlayer.isLooping();
    }

    @Override
    public long getDecodedDataSize() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDecodedDataSize();
    }

    @Override
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        // Caller listeners are only stored here; the internal listeners installed in init read
        // these fields on each event, so they can be set before or after a data source.
        preparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        bufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        videoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    @Override
    public void setOnPlayStateListener(IMediaPlayer.OnPlayStateListener listener) {
        playStateListener = listener;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // A texture already held is released and replaced by the new one. Either way the player
        // gets a new Surface wrapping the current texture, and scaling is reapplied now that the
        // view has a size.
        if (this.surfaceTexture != null) {
            this.surfaceTexture.release();
            this.surfaceTexture = surfaceTexture;
        }
        if (this.surfaceTexture == null) {
            this.surfaceTexture = surfaceTexture;
        }
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(new Surface(this.surfaceTexture));
        }
        setVideoScalingMode(scalingMode);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // The transform depends on getWidth and getHeight, so a size change means it must be
        // recomputed.
        setVideoScalingMode(scalingMode);
    }

    /**
     * Returning true lets TextureView release the texture; the held reference is dropped so the
     * next onSurfaceTextureAvailable takes the new one.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        surfaceTexture = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

}
