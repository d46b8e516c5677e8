/*
 * Plays one video in a VideoView, taken either from the data URI of an ACTION_VIEW intent or from
 * the "action_path" extra, with a seek bar, position and duration labels, and a tap that toggles
 * playback. When the player is prepared, onVideoPrepared sizes the frame and starts playback.
 * startPlayback posts progressUpdater, which reposts itself every 100 ms to move the bar, and
 * seekPreview, pausePlayback and completion remove it. savedPosition stays -1 until the first
 * pause; that value tells onVideoPrepared to do first-time setup and lets onResume seek back.
 */
package com.rd.xpkuisdk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.rd.ianalysis.Analytics;
import com.rd.lib.ui.PreviewFrameLayout;
import com.rd.xpkuisdk.util.ErrorToast;
import com.rd.xpkuisdk.util.TimeFormatter;

/**
 * 预览界面
 */
@SuppressLint("HandlerLeak")
public class VideoPreviewActivity extends BaseActivity {
    private ImageView playStateIcon;//暂停图标
    private TextView currentPosText;//当前播放时间
    private TextView durationText; //时间间隔
    private SeekBar seekBar;//当前播放位置进度
    private PreviewFrameLayout previewFrame;//预览长宽比
    private VideoView videoView;
    private String videoPath;//视频文件路径
    /**
     * -1 means no position has been saved yet; onPause stores the current position in
     * milliseconds.
     */
    private int savedPosition;//保存播放位置

    /**
     * 更新视频播放并改变UI进度
     */
    private Runnable progressUpdater = new Runnable() {

        @Override
        public void run() {

            // Reschedules itself before updating the UI, so the loop keeps running until
            // removeCallbacks; because the bar's max is the duration, the position in ms is the
            // progress.
            int position = videoView.getCurrentPosition();
            videoView.postDelayed(this, 100);

            seekBar.setProgress(position);
            currentPosText.setText(formatTime(position));

        }
    };


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            clickView(view);
        }
    };

    /**
     * 进度条改变监听，拖动改变进度后恢复之前暂停或播放的状态
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        // Records whether playback was running when the drag began, so the end of the drag can
        // resume it.
        private boolean wasPlaying;

        /**
         * 进度改变，更换现在播放的时间
         */
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // Only user drags seek; updates from progressUpdater also arrive here and must not
            // seek again.
            if (fromUser) {
                // Progress is in milliseconds once the bar's max has been set to the duration.
                currentPosText.setText(TimeFormatter.format(progress, false, true));
                seekPreview(progress);
            }
        }

        /**
         * 开始拖动，如果当前正在播放，那么暂停播放
         */
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            if (videoView.isPlaying()) {
                pausePlayback();
                wasPlaying = true;
            } else {
                wasPlaying = false;
            }
        }

        /**
         * 结束拖动，恢复之前播放
         */
        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            if (wasPlaying) {
                startPlayback();
            }
        }
    };

    /**
     * 初始化界面相关操作:<br/>
     * 1.初始化各个控件获取<br/>
     * 2.初始化VideoView<br/>
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = getString(R.string.priview_title);
        setContentView(R.layout.activity_video_prieview);
        Intent intent = getIntent();
        Uri uri = null;
        // A view intent from another app supplies a URI; otherwise the path extra is used. Each
        // branch logs its own analytics event.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            uri = intent.getData();
            Analytics.onEvent(this, "enterPreviewVideoByUri", getString(R.string.thrid_app_play));
        } else {
            videoPath = intent.getStringExtra("action_path");
            Analytics.onEvent(this, "enterPreviewVideo", getString(R.string.xpk_play));
        }
        findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ((TextView) findViewById(R.id.title)).setText(pageName);
        previewFrame = (PreviewFrameLayout) findViewById(R.id.rlPreview);
        previewFrame.setClickable(true);
        previewFrame.setOnClickListener(clickListener);
        playStateIcon = (ImageView) findViewById(R.id.ivPlayerState);
        currentPosText = (TextView) findViewById(R.id.tvEditorCurrentPos);
        durationText = (TextView) findViewById(R.id.tvEditorDuration);
        seekBar = (SeekBar) findViewById(R.id.sbEditor);
        seekBar.setOnSeekBarChangeListener(seekListener);
        // Temporary max until onVideoPrepared replaces it with the duration in milliseconds.
        seekBar.setMax(100);
        // -1 marks the first preparation.
        savedPosition = -1;
        videoView = (VideoView) findViewById(R.id.svpriview);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                onVideoPrepared(mp);
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ErrorToast.show(VideoPreviewActivity.this, R.string.preview_error);
                onBackPressed();
                // Returning false lets MediaPlayer also call the completion listener, so
                // resetPlayback runs after the error toast.
                return false;
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // resetPlayback seeks to 0, which already removes the updater, before the explicit
                // removal.
                resetPlayback();
                videoView.removeCallbacks(progressUpdater);
            }
        });
        // The branch in the intent check sets either the path or the URI, never both.
        if (!TextUtils.isEmpty(videoPath)) {
            videoView.setVideoPath(videoPath);
        }
        if (uri != null) {
            videoView.setVideoURI(uri);
        }

    }

    /**
     * 初始化各控件状态，并且开始播放
     */
    private void onVideoPrepared(MediaPlayer mp) {
        // startPlayback's fade leaves the icon invisible, so it is shown again before playback
        // restarts.
        if (playStateIcon.getVisibility() != View.VISIBLE) {
            playStateIcon.setVisibility(View.VISIBLE);
        }
        // Seeks to the saved position, or to 0 on first preparation.
        seekPreview(Math.max(savedPosition, 0));
        // First-time setup of the labels, the bar max and the frame ratio; for example a 1920×1080
        // video gives a ratio of about 1.78.
        if (savedPosition == -1) {
            currentPosText.setText(formatTime(0));
            durationText.setText(formatTime(mp.getDuration()));
            seekBar.setMax(mp.getDuration());
            applyAspect(mp.getVideoWidth(), mp.getVideoHeight());
        }
        startPlayback();
    }

    private String formatTime(int time) {
        return TimeFormatter.format(time, false, true);
    }

    /**
     * 移动播放位置
     */
    private void seekPreview(int time) {
        // The updater stays stopped after a seek until startPlayback posts it again.
        videoView.removeCallbacks(progressUpdater);
        videoView.seekTo(time);
    }

    /**
     * 一次播放完毕，初始化相关变量
     */
    private void resetPlayback() {
        seekPreview(0);
        seekBar.setProgress(0);
        playStateIcon.setImageResource(R.drawable.btn_play);
        playStateIcon.setVisibility(View.VISIBLE);
        currentPosText.setText(TimeFormatter.format(0L, false, true));
    }

    /**
     * 调整VideoView尺寸，防止出现拉伸变形
     *
     * @param videoWidth  视频宽度
     * @param videoHeight 视频高度
     */
    protected void applyAspect(int videoWidth, int videoHeight) {
        if (previewFrame != null) {
            // Unknown or zero sizes fall back to a 4:3 ratio.
            if (videoWidth > 0 && videoHeight > 0) {
                previewFrame.setAspectRatio((float) videoWidth / videoHeight);
            } else {
                previewFrame.setAspectRatio(1.3333333333333333);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Pausing first stops the updater before the activity finishes.
        if (videoView != null && videoView.isPlaying()) {
            pausePlayback();
        }
        super.onBackPressed();
    }

    /**
     * 点击界面事件(暂停或播放)
     */
    @Override
    public void clickView(View view) {
        if (videoView.isPlaying()) {
            pausePlayback();
        } else {
            startPlayback();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {

            // Stores the position so onResume and a later onVideoPrepared can seek back; a stored
            // 0 leaves onResume doing nothing.
            savedPosition = videoView.getCurrentPosition();
            pausePlayback();
        }

    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            // Stops and releases the player before the activity is torn down.
            videoView.stopPlayback();
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only positions above 0 are restored here.
        if (savedPosition > 0 && videoView != null) {
            seekPreview(savedPosition);
            startPlayback();
        }
    }

    /**
     * 开始播放
     */
    private void startPlayback() {
        videoView.start();
        playStateIcon.setImageResource(R.drawable.btn_pause);
        // The fade-out animation followed by INVISIBLE hides the pause icon shortly after playback
        // starts.
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_out);
        playStateIcon.setAnimation(animation);
        playStateIcon.setVisibility(View.INVISIBLE);
        // Removing before posting keeps only one update loop queued.
        videoView.removeCallbacks(progressUpdater);

        videoView.post(progressUpdater);
    }

    /**
     * 暂停播放
     */
    private void pausePlayback() {
        // Pauses only when playing, but always resets the icon and the updater, so it may be
        // called in either state.
        if (videoView.isPlaying()) {
            videoView.pause();
        }

        playStateIcon.setImageResource(R.drawable.btn_play);
        playStateIcon.setVisibility(View.VISIBLE);
        videoView.removeCallbacks(progressUpdater);
    }


}
