/*
 * Base view that wraps a KSYVideoView, loads a Program's stream into it and reacts to the player's
 * callbacks to drive an overlay, resume points and watch history. setVideoProgram picks a URL from
 * the program, either the MP4 link or a path for the chosen definition. loadVideo then sets the
 * buffer size, data source and listeners and seeks to a saved position. onTap stores the current
 * position in AppPreferences under a per-episode key and records history; it runs before most
 * reloads, stops and completions so that a later load can resume there. Subclasses fill in
 * showOverlay, showExplainHint and the onProgramReady and onBufferEnd hooks.
 */
package com.galdeza.shockwave.ui.widget.player;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.galdeza.libs.video.video.base.IDataSource;
import com.galdeza.libs.video.video.base.IMediaPlayer;
import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.model.VideoPath;
import com.galdeza.shockwave.model.eventbus.EventPlayerRetry;
import com.galdeza.shockwave.ui.widget.ksyplayer.KSYVideoView;
import com.galdeza.shockwave.util.AppPreferences;
import com.galdeza.shockwave.util.FormatUtil;
import com.galdeza.shockwave.util.HistoryHelper;
import com.galdeza.shockwave.util.ProgramDisplayHelper;

import de.greenrobot.event.EventBus;

public abstract class CNBaseMediaPlayer extends RelativeLayout implements Handler.Callback,
        IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnVideoSizeChangedListener, KSYVideoView.PlayStateListener {

    public enum OverlayState {
        Show, Dismiss, Resume, Info, Error
    }

    @BindView(R.id.video_view)
    public KSYVideoView mVideoView;

    protected VideoPath.Definition definition;

    /**
     * URL last passed to the player; it is null while detached, which makes onAttachedToWindow
     * reload the program.
     */
    private String currentUrl;
    private boolean detached = false;
    protected Program program;

    //Program progress tracking.
    protected boolean completed = false;
    protected boolean paused = false;

    //Buffer progress tracking.
    protected boolean buffering = false;
    /**
     * Decoded byte count and wall-clock time when buffering began; both are zero outside
     * buffering, which turns off the speed estimate in onBufferingUpdate.
     */
    private long bufferStartBytes = 0;
    private long bufferStartTime = 0;

    //Error retry.
    protected int retryCount = 0;
    /**
     * Set by retry and read by setVideoProgram to count repeated attempts on the same URL in
     * retryCount.
     */
    private boolean retryRequested = false;

    protected Handler handler = new Handler(this);
    protected AppPreferences prefs = AppPreferences.getInstance(getContext());

    public CNBaseMediaPlayer(Context context) {
        this(context, null);
    }

    public CNBaseMediaPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CNBaseMediaPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
        // Reloads a program that was set while the view was detached, since loadVideo skipped it
        // then.
        if (program != null && currentUrl == null) {
            setVideoProgram(program);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        detached = true;
        super.onDetachedFromWindow();
    }

    protected void setVideoDefinition(VideoPath.Definition def) {
        // Saves the current position first, so the stream reloaded at the new definition can
        // resume from it.
        if (definition != def) {
            definition = def;
            onTap();
            playCurrent();
        }
    }

    protected void updateProgram(VideoPath videoPath, String mediaId) {
        // Reloads only when the path or the media id actually differs; program must already be
        // set.
        if (!program.getVideoPath().equals(videoPath) || !program.getMediaId().equals(mediaId)) {
            onTap();
            program.setVideoPath(videoPath);
            program.setMediaId(mediaId);
            playCurrent();
        }
    }

    public void playCurrent() {
        // Releases the old player and starts the program in the view before loading the URL for
        // the current definition.
        String uri = program.getVideoPath().getPath(definition);
        mVideoView.releasePlayer();
        mVideoView.startProgram(program, definition);
        mVideoView.setCanPlay(true);
        loadVideo(uri);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public void setVideoProgram(Program program) {
        // Saves progress for the outgoing program before anything else, even when the new program
        // is null.
        onTap();
        if (program == null) {
            return;
        }
        mVideoView.releasePlayer();
        mVideoView.setCanPlay(true);
        String type = program.getType();
        String uri;
        // MP4 programs play their single link; others use the video path at its default
        // definition, which also becomes the current definition.
        if (AppConstants.TYPE_MP4.equals(type)) {
            uri = program.getMp4();
            mVideoView.startProgram(program, null);
        } else {
            definition = program.getVideoPath().getDefaultDefinition();
            mVideoView.startProgram(program, definition);
            uri = program.getVideoPath().getPath(definition);
        }
        if (FormatUtil.isEmpty(uri)) {
            return;
        }
        // Loading the same URL again after retry counts as a further attempt, e.g. two retries on
        // one stream leave retryCount at 2; a new URL resets it to 0.
        if (uri.equals(currentUrl) && retryRequested) {
            ++retryCount;
        } else {
            retryCount = 0;
        }
        showOverlay(OverlayState.Resume, "");
        // program is assigned before loadVideo because loadVideo reads its type and media id.
        this.program = program;
        onProgramReady();
        loadVideo(uri);
    }

    //Called after program info and stream url have been retrieved.
    protected void onProgramReady() {
    }

    //Called on buffer end when video should start playing right away.
    protected void onBufferEnd() {
    }

    public void seekTo(long position) {
        completed = false;
        mVideoView.seekTo(position);
    }

    protected void resumePlayback() {
        mVideoView.setCanPlay(true);
        showOverlay(OverlayState.Dismiss, "");
        // After completion a live program restarts its stream, while on-demand content seeks to
        // the saved position, which onTap set to 0 if playback ended near the end.
        if (completed) {
            completed = false;
            if (isProgramLive()) {
                playCurrent();
            } else {
                mVideoView.seekTo(getSeekPosition());
            }
        } else {
            mVideoView.start();
        }
        completed = false;
    }

    public void stopPlayback() {
        onTap();
        mVideoView.pause();
        mVideoView.setCanPlay(false);
    }

    public void pause() {
        // paused records a user pause, so the end of buffering and onPrepared do not restart
        // playback.
        paused = true;
        if (!completed) {
            // Live programs skip saving a position.
            if (!isProgramLive()) {
                onTap();
            }
            mVideoView.pause();
            mVideoView.stopProbe();
        }
    }

    public void resume() {
        paused = false;
        if (!completed) {
            // Restarts playback only when the player is prepared; the probe restarts either
            // way.
            if (mVideoView.isInPlaybackState()) {
                mVideoView.start();
            }
            mVideoView.restartProbe(mVideoView.getDuration());
        }
    }

    public void releasePlayer() {
        onTap();
        mVideoView.releasePlayer();
    }

    /*
     * Replays the current program, or posts a retry event when there is none.
     */
    public void retry() {
        retryRequested = true;
        if(mVideoView!=null){
            mVideoView.releasePlayer();
        }
        // With no program there is nothing to reload here, so the retry is posted as an
        // EventPlayerRetry on the default EventBus.
        if (program == null) {
            EventBus.getDefault().post(new EventPlayerRetry());
        } else {
            setVideoProgram(program);
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {

        // Speed is shown only for non-MP4 streams, e.g. 50,000 bytes decoded over 400 ms since
        // buffering began gives 50000 * 8 / 400 = 1000 in the message. When no buffering start is
        // recorded, the speed part is left blank.
        if (program == null || !AppConstants.TYPE_MP4.equals(program.getType())) {
            long speed = 0;
            if (bufferStartBytes > 0 && bufferStartTime > 0) {
                long bufferTime = System.currentTimeMillis() - bufferStartTime;
                if (bufferTime > 0) {
                    long bufferBytes = mVideoView.getDecodeDataSize() - bufferStartBytes;
                    speed = bufferBytes * 8 / bufferTime;
                }
            }
            showOverlay(OverlayState.Info, "正在读取视频 " + (speed == 0 ? "" : speed + "KB/s") + "，请稍等");
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // Marks completion so that pause and resume leave the finished player alone and
        // resumePlayback knows to restart or seek.
        completed = true;
        onTap();
        showOverlay(OverlayState.Dismiss, "");
        onPlayStateChanged(false);
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        String report = "";
        // The overlay is shown only while attached to a window, but the error is reported and
        // logged either way, and returning true marks it handled.
        if (getWindowToken() != null) {
            switch (what) {
                case IMediaPlayer.MEDIA_ERROR_TIMED_OUT:
                    report = "VideoView_error_text_time_out";
                    showOverlay(OverlayState.Error, getResources().getString(R.string.toast_msg_load_fail));
                    break;
                case IMediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                    report = "VideoView_error_text_invalid_progressive_playback";
                    showOverlay(OverlayState.Error, getResources().getString(R.string.toast_msg_load_fail));
                    break;
                default:
                    report = "VideoView_error_text_unknown";
                    showOverlay(OverlayState.Error, getResources().getString(R.string.toast_msg_unknown));
                    break;
            }
        }
        onPlayStateChanged(false);
        mVideoView.reportError(report);
        Log.d("MediaPlayer", report);
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        switch (what) {
            // rendering started
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                // The probe starts only when playback is allowed, which stopPlayback turns off.
                if (mVideoView.isCanPlay()) {
                    mVideoView.startProbe(mVideoView.getDuration());
                }
                break;
            // buffering started
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                // Snapshot that onBufferingUpdate uses to estimate download speed while buffering
                // lasts.
                bufferStartBytes = mVideoView.getDecodeDataSize();
                bufferStartTime = System.currentTimeMillis();
                buffering = true;
                if (mVideoView.isPlaying()) {
                    // Pauses playback during the stall without touching the paused flag;
                    // BUFFERING_END restarts it.
                    mVideoView.pauseSilently();
                }
                if (program == null || !AppConstants.TYPE_MP4.equals(program.getType())) {
                    showOverlay(OverlayState.Show, "");
                }
                mVideoView.reportBuffer();
                if (program == null || !AppConstants.TYPE_MP4.equals(program.getType())) {
                    showOverlay(OverlayState.Show, "");
                }
                break;
            // buffering ended
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                bufferStartBytes = 0;
                bufferStartTime = 0;
                buffering = false;
                // Resumes only when the player is prepared and neither the view nor the user has
                // paused, so a pause made during buffering sticks.
                if (mVideoView.isInPlaybackState() && !mVideoView.isPaused() && !paused) {
                    mVideoView.start();
                    if (mVideoView.isCanPlay()) {
                        onBufferEnd();
                    }
                }
                showOverlay(OverlayState.Dismiss, "");
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onPlayStateChanged(boolean playing) {

    }

    @Override
    public void onPrepared(IMediaPlayer mp) {

        showOverlay(OverlayState.Dismiss, "");
        // Shows the hint when the stored flag is false, then stores true so later prepares skip
        // it.
        boolean showHint = prefs.getBoolean("show_explain");
        prefs.putBoolean("show_explain", true);
        if (!showHint) {
            showExplainHint();
        }
        // Local videos always start; other content starts only if it is not already playing and
        // has not been paused by the user or the view.
        if ("local_video".equals(program.getType()) || !(paused || mVideoView.isPaused() || mVideoView.isPlaying())) {
            mVideoView.start();
        }
    }

    private String getSeekTag() {
        // One key per media id and series index, e.g. media "abc" at series index 2 gives
        // "player_abc_2".
        return "player_" + program.getMediaId() + "_" + program.getSeriesIndex();
    }

    private int getSeekPosition() {
        // 0 means there is no saved position: either there is no program, or it has no media id.
        return program == null || FormatUtil.isEmpty(program.getMediaId()) ? 0 : prefs.getInt(getSeekTag());
    }

    /**
     * A position within 10,000 of the duration counts as finished. With duration 600,000 and
     * position 595,000, safeEnd is 590,000, so 0 is stored and the next load starts over. Before
     * the view reports both a position and a duration, only a progress of 0 is reported.
     */
    private void onTap() {
        if (program != null && !FormatUtil.isEmpty(program.getMediaId())) {
            float currentPosition = mVideoView.getCurrentPosition();
            float duration = mVideoView.getDuration();
            if (currentPosition > 0 && duration > 0) {
                float safeEnd = duration - 10000.0F;
                if (currentPosition < safeEnd) {
                    prefs.putInt(getSeekTag(), (int) currentPosition);
                    reportProgress(program, (int) currentPosition);
                } else if (currentPosition >= safeEnd) {
                    prefs.putInt(getSeekTag(), 0);
                    reportProgress(program, 0);
                }
            } else {
                reportProgress(program, 0);
            }
        }
    }


    private void reportProgress(Program program, int progress) {
        // Records "seriesIndex:progress/1000" using this.program's series index, e.g. index 3 and
        // progress 125,000 give "3:125", with the integer division dropping the remainder.
        HistoryHelper.recordHistory(getContext(), program, UserAccountManager.getInstance(getContext()).getProfile().getUid(), String.valueOf(this.program.getSeriesIndex()).concat(":").concat(progress / 1000 + ""));
    }

    private boolean isProgramLive() {
        return program != null && program.isLive();
    }

    private void loadVideo(final String url) {
        // While detached nothing loads and currentUrl is cleared, which onAttachedToWindow uses to
        // reload.
        if (detached) {
            currentUrl = null;
            return;
        }
        // MP4 gets an 8 * 1024 = 8192 buffer, every other program type 512 * 1024, and a missing
        // program 256 * 1024.
        if(program != null){
            String type = this.program.getType();
            if (AppConstants.TYPE_MP4.equals(type)) {
                mVideoView.setBufferSize(8 * 1024);
            } else if("live".contains(type) || "tv".contains(type)){
                mVideoView.setBufferSize(512 * 1024);
            }else{
                mVideoView.setBufferSize(512 * 1024);
            }
        }else{
            mVideoView.setBufferSize(256 * 1024);
        }

        if (AppConstants.TYPE_MP4.equals(this.program.getType())) {
            // currentUrl is recorded for every type, which the retry comparison in
            // setVideoProgram relies on.
            mVideoView.setVideoURI(currentUrl = url);
        } else {
            currentUrl = url;
            // Non-MP4 streams go through an IDataSource that reports the media id, "live" or "vod"
            // from program.isLive(), and the URL as its rate.
            mVideoView.setVideoDataSource(new IDataSource() {
                @Override
                public String getDataSourceId() {
                    return CNBaseMediaPlayer.this.program.getMediaId();
                }

                @Override
                public String getDataSourceType() {
                    return CNBaseMediaPlayer.this.program.isLive() ? "live" : "vod";
                }

                @Override
                public String getDataSourceRate() {
                    return url;
                }
            });
        }
        // Listeners are attached on every load and route all player callbacks back to this view.
        mVideoView.requestFocus();
        mVideoView.setInfoListener(this);
        mVideoView.setBufferingUpdateListener(this);
        mVideoView.setPrepareListener(this);
        mVideoView.setErrorListener(this);
        mVideoView.setCompletionListener(this);
        mVideoView.setOnPlayStateListener(this);
        mVideoView.setSeekCompletedListener(this);

        completed = false;
        int seekPosition = getSeekPosition();
        // The saved position is applied only to on-demand, non-trial content, and only when the
        // view already reports a nonzero duration.
        if (seekPosition > 0 && !isProgramLive() && mVideoView.getDuration() != 0 && !isTrial()) {
            mVideoView.seekTo(seekPosition);
        }
    }

    protected boolean isTrial() {
        // Trial means the program is a VIP program, which turns off resume seeking in loadVideo.
        return ProgramDisplayHelper.isVipProgram(program);
    }

    protected void showExplainHint() {
    }

    /**
     * Does nothing here; subclasses draw the overlay for each OverlayState.
     */
    protected void showOverlay(OverlayState state, String message) {
    }

    public void setFullScreen(boolean fullscreen) {
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {

    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {

    }
}
