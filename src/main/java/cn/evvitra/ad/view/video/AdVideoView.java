/*
 * Plays a video ad in a layered RelativeLayout: a SurfaceView, a cover frame, a skip and volume
 * bar, and a countdown drawn over a CircleProgressView. setDataSource starts async preparation and
 * grabs a cover frame. onPrepared records the size and duration and starts playback unless paused.
 * A handler tick then updates the countdown and ring every second. setAdType picks sound, looping
 * and skip visibility. Completion, error, skip and most clicks end in release, which frees the
 * player and removes every child view, so the instance cannot play again afterwards.
 */
package cn.evvitra.ad.view.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvitra.ad.utils.DensityUtil;
import cn.evvitra.ad.utils.ResourceUtil;
import cn.evvitra.ad.view.other.CircleProgressView;

public class AdVideoView extends RelativeLayout implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final int REFRESH_PROGRESS_UPDATE = 0x1001;
    /**
     * Each tick shows the whole seconds left and sets the ring to the current position, then
     * reschedules itself one second later while the player exists. Example: duration 15000 ms and
     * position 4300 ms gives 10700 / 1000 = 10. Once the position reaches the duration, "0" is
     * shown.
     */
    private Handler progressHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case REFRESH_PROGRESS_UPDATE:
                    if (mediaPlayer != null) {
                        String countdownSec = "" + (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition()) / 1000;
                        countdownText.setText(mediaPlayer.getDuration() <= mediaPlayer.getCurrentPosition() ? "0" : countdownSec);
                        // The ring's maximum is set to the duration in onPrepared, so progress
                        // here is in milliseconds.
                        progressView.setProgress(mediaPlayer.getCurrentPosition());
                        scheduleProgressUpdate(1000);
                    }
                    break;
            }
        }
    };

    private VideoSurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer;
    private MediaMetadataRetriever metadataRetriever;
    private TextView countdownText;
    private CircleProgressView progressView;
    private CheckBox volumeCheckBox;
    private ImageView coverImage;
    private TextView skipButton;
    private AdVideoListener adListener;

    /**
     * Tags identify the clicked view in onClick. The countdown text carries its own tag but
     * matches no case there, so tapping it does nothing.
     */
    private final int countdownTag = 0X2001;
    private final int videoTag = 0X2002;
    private final int skipTag = 0X2003;
    private int adType;

    /**
     * prepared gates the start, pause and stop calls to when the player is ready. It is set in
     * onPrepared and cleared in release and onError. paused makes onPrepared hold back autostart.
     */
    private boolean prepared = false;
    private boolean paused = false;
    /**
     * Zero until onPrepared reads the real size. onVideoSizeChanged ignores changes before then.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    
    public AdVideoView(Context context) {
        this(context, null);
    }

    public AdVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
    
    /**
     * The surface is added first, then the cover, bar, countdown and ring, so later children draw
     * on top and the cover hides the surface until the first frame renders.
     */
    private void initViews(Context context){
        setBackgroundColor(Color.TRANSPARENT);
        initPlayer(context);
        
        RelativeLayout.LayoutParams layoutParams;
        RelativeLayout.LayoutParams params;
        int px5 = DensityUtil.dip2px(context, 5);
        int px8 = DensityUtil.dip2px(context, 8);
        int px3 = DensityUtil.dip2px(context, 3);
        int px20 = DensityUtil.dip2px(context, 20);
        int px30 = DensityUtil.dip2px(context, 30);

        LinearLayout bottomLayout = new LinearLayout(context);
        bottomLayout.setPadding(px5, px5, 0, 0);
        bottomLayout.setGravity(Gravity.CENTER);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, px30);
        bottomLayout.setLayoutParams(params);

        // 跳过广告按钮
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(px5, 0, 0, 0);
        skipButton = new TextView(context);
        skipButton.setTag(skipTag);
        skipButton.setLayoutParams(params);
        skipButton.setOnClickListener(this);
        skipButton.setTextColor(Color.WHITE);
        skipButton.setBackgroundResource(ResourceUtil.getDrawableId(context, "evvitra_bg_jump"));
        skipButton.setText("跳过广告");
        skipButton.setTextSize(12);
        skipButton.setGravity(Gravity.CENTER);
        skipButton.setPadding(px8, px3, px8, px3);
        bottomLayout.addView(skipButton);

        // 音量开关
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, px30);
        layoutParams.setMargins(px20, 0, 0, 0);
        volumeCheckBox = new CheckBox(context);
        // Checked means sound on. The change listener applies the volume, so this initial check
        // runs before the listener is attached and triggers nothing.
        volumeCheckBox.setChecked(true);
        volumeCheckBox.setOnCheckedChangeListener(this);
        volumeCheckBox.setButtonDrawable(ResourceUtil.getDrawableId(context, "evvitra_bg_video_volume"));
        volumeCheckBox.setLayoutParams(layoutParams);
        bottomLayout.addView(volumeCheckBox);

        // 右边文字倒计时
        params = new RelativeLayout.LayoutParams(px30, px30);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.setMargins(px5, px5, px5, px5);
        countdownText = new TextView(context);
        countdownText.setTag(countdownTag);
        countdownText.setLayoutParams(params);
        countdownText.setOnClickListener(this);
        countdownText.setTextColor(Color.WHITE);
        countdownText.setTextSize(12);
        countdownText.setGravity(Gravity.CENTER);

        // 圆圈爬行
        params = new RelativeLayout.LayoutParams(px30, px30);
        params.setMargins(px5, px5, px5, px5);
        params.addRule(ALIGN_PARENT_RIGHT);
        progressView = new CircleProgressView(context);
        progressView.setLayoutParams(params);

        addView(bottomLayout);
        addView(countdownText);
        addView(progressView);
        // A tap anywhere not taken by a child arrives with videoTag.
        setOnClickListener(this);
        setTag(videoTag);
    }
    
    private void initPlayer(Context context){
        RelativeLayout.LayoutParams params;
    
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        coverImage = new ImageView(context);
        coverImage.setLayoutParams(params);
    
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        surfaceView = new VideoSurfaceView(context);
        surfaceView.setLayoutParams(params);
        surfaceHolder = surfaceView.getHolder();
        // The player gets its display only once the surface exists, through SurfaceCallback.
        surfaceHolder.addCallback(new SurfaceCallback());
    
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnInfoListener(this);
        
        addView(surfaceView);
        addView(coverImage);
    }
    
    public void setAdVideoListener(AdVideoListener listener){
        adListener = listener;
    }
    
    /**
     * A looping ad hides the countdown and ring. startPlayback also skips the tick for looping
     * players.
     */
    private void setLooping(boolean looping) {
        countdownText.setVisibility(looping ? View.GONE : View.VISIBLE);
        progressView.setVisibility(looping ? View.GONE : View.VISIBLE);
        mediaPlayer.setLooping(looping);
    }
    
    private void setVolumeBtnVisible(boolean show) {
        volumeCheckBox.setVisibility(show ? View.VISIBLE : View.GONE);
    }
    
    public void setVideoScalingModel(int scalingModel) {
        if (surfaceView != null) {
            surfaceView.setVideoScaleMode(scalingModel);
        }
    }

    /*
     * 设置广告样式：12289 有声、不循环、可跳过；12290 静音、循环、不可跳过；12291 有声、不循环、不可跳过
     */
    public void setAdType(int type) {
        // Type values other than the three listed leave volume, looping and button visibility as
        // they were.
        this.adType = type;
        switch (adType) {
            case 12289:
                unmute();
                setLooping(false);
                setVolumeBtnVisible(true);
                skipButton.setVisibility(View.VISIBLE);
                break;
            case 12290:
                mute();
                setLooping(true);
                setVolumeBtnVisible(false);
                skipButton.setVisibility(View.GONE);
                break;
            case 12291:
                unmute();
                setLooping(false);
                setVolumeBtnVisible(true);
                skipButton.setVisibility(View.GONE);
                break;
         }
    }
    
    /**
     * prepareAsync returns at once and onPrepared follows later. The cover frame is decoded on the
     * calling thread at 1 microsecond. Any exception from these steps is reported as onError(0,
     * ...).
     */
    public void setDataSource(String path){
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
    
            metadataRetriever = new MediaMetadataRetriever();
            metadataRetriever.setDataSource(path);
            Bitmap bitmap = metadataRetriever.getFrameAtTime(1);
            coverImage.setImageBitmap(bitmap);
            metadataRetriever.release();
        } catch (Exception e) {
            if (adListener != null) {
                adListener.onError(0, "player on path error");
            }
        }
    }
    
    /**
     * Only records the flag. Unlike pause and resume, it neither starts nor stops the player, so
     * it only affects autostart in onPrepared.
     */
    public void setViewState(boolean isPause){
        paused = isPause;
    }
    
    public void resume() {
        paused = false;
        // Before preparation, only the flag is cleared, and onPrepared then starts playback
        // itself.
        if (prepared) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                startPlayback();
            }
        }
    }
    
    public void pause() {
        paused = true;
        if (prepared) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                cancelProgressUpdate();
            }
        }
    }
    
    /**
     * Views, player and retriever are always released; the player is stopped first only when
     * it was prepared.
     */
    public void release() {
        // The tick is cancelled first, so no pending message reads the player after it becomes
        // null.
        cancelProgressUpdate();
        if (mediaPlayer != null) {
            if (prepared) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        // Removing the children also drops the surface, so this view can no longer show video.
        removeAllViews();
        if(metadataRetriever != null){
            try { metadataRetriever.release(); } catch (java.io.IOException e) { }
        }
    }
    
    /**
     * Only non-looping playback starts the one-second tick, immediately.
     */
    private void startPlayback() {
        mediaPlayer.start();
        if (!mediaPlayer.isLooping()) {
            scheduleProgressUpdate(0);
        }
    }
    
    private void scheduleProgressUpdate(long delayed) {
        if (progressHandler != null) {
            // Clearing any pending tick first keeps at most one tick queued.
            cancelProgressUpdate();
            progressHandler.sendEmptyMessageDelayed(REFRESH_PROGRESS_UPDATE, delayed);
        }
    }
    
    private void cancelProgressUpdate() {
        if (progressHandler != null && progressHandler.hasMessages(REFRESH_PROGRESS_UPDATE)) {
            progressHandler.removeMessages(REFRESH_PROGRESS_UPDATE);
        }
    }
    
    private void mute() {
        mediaPlayer.setVolume(0f, 0f);
    }
    
    private void unmute() {
        // 按系统媒体音量设置播放音量
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Player volume follows the system media stream as a fraction. For example, 6 of 15 gives
        // 0.4 on both channels.
        float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 1.0f
                / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        // Reacts only after onPrepared has stored a size and the reported size differs. It then
        // rereads the size from the player and re-lays out the surface.
        if (videoWidth > 0 && videoHeight > 0) {
            if (width != videoWidth || height != videoHeight) {
                videoWidth = mediaPlayer.getVideoWidth();
                videoHeight = mediaPlayer.getVideoHeight();
                surfaceView.setVideoSize(videoWidth, videoHeight);
                surfaceView.requestLayout();
            }
        }
    }
    
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if(adListener != null){
            // The listener is told before state changes, so it already sees a prepared player when
            // deciding whether to pause.
            adListener.onPrepared();
        }
        prepared = true;
        videoWidth = mediaPlayer.getVideoWidth();
        videoHeight = mediaPlayer.getVideoHeight();
        if (surfaceView != null) {
            surfaceView.setVideoSize(videoWidth, videoHeight);
            surfaceView.requestLayout();
        }
        progressView.setMaxProgress(mediaPlayer.getDuration());
        if (!paused) {
            startPlayback();
        }
    }
    
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // The cover stays visible until the first video frame is actually drawn, which avoids a
        // blank surface.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            coverImage.setVisibility(View.GONE);
        }
        return false;
    }
    
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (adListener != null) {
            adListener.onError(what, "player on error");
        }
        // A player in the error state cannot be stopped, only released.
        prepared = false;
        release();
        // Returning false would make MediaPlayer also call onCompletion, but releasing the player
        // has already cleared its listeners.
        return false;
    }
    
    @Override
    public void onCompletion(MediaPlayer mp) {
        // A looping player keeps running, so only non-looping playback notifies completion and
        // then releases.
        if (!mp.isLooping()) {
            if(adListener != null){
                adListener.onComplete();
            }
            release();
        }
    }

    @Override
    public void onClick(View view) {
        // The tag is unboxed from Integer. A video tap releases playback for every type except
        // 12290, which keeps playing, and then notifies. Skip always releases before notifying.
        switch ((int)view.getTag()){
            case videoTag:
                if(adType != 12290){
                    release();
                }
                if(adListener != null){
                    adListener.onVideoClick();
                }
                break;
            case skipTag:
                release();
                if(adListener != null){
                    adListener.onSkip();
                }
                break;
        }
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked restores the system-based volume and unchecked silences both channels, without
        // pausing playback.
        if (isChecked) {
            unmute();
        } else {
            mute();
        }
    }

    /**
     * Ties the player's display to the surface lifetime: it is attached on creation and detached
     * on destruction so the player never renders to a dead surface. Size changes need no action
     * here.
     */
    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    
        }
        
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (null != mediaPlayer) {
                mediaPlayer.setDisplay(holder);
            }
        }
        
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (null != mediaPlayer) {
                mediaPlayer.setDisplay(null);
            }
        }
    }
}
