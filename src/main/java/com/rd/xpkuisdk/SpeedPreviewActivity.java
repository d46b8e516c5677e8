/*
 * Plays a single video clip and lets the user choose a playback speed from five fixed steps,
 * returning the edited VideoOb on confirm. onCreate validates the VideoOb extra, builds the views,
 * then binds and starts playback. It also maps the clip's current speed to a selector index.
 * Selecting a speed writes it to both the VideoObject and the VideoOb, then rebuilds the player
 * from scratch. pausedPosition carries the playback position from onPause to onResume. Tapping the
 * preview toggles play and pause.
 */
package com.rd.xpkuisdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.rd.lib.ui.PreviewFrameLayout;
import com.rd.lib.utils.CoreUtils;
import com.rd.xpk.editor.EnhancePlaybackView;
import com.rd.xpk.editor.EnhanceVideoEditor;
import com.rd.xpk.editor.modal.VideoObject;
import com.rd.xpkuisdk.model.VideoOb;
import com.rd.xpkuisdk.util.AnimationHelper;
import com.rd.xpkuisdk.util.DialogHelper;
import com.rd.xpkuisdk.util.ErrorToast;
import com.rd.xpkuisdk.util.FeatureSwitch;
import com.rd.xpkuisdk.util.TimeFormatter;
import com.rd.xpkuisdk.ui.DragItemScrollView;
import com.rd.xpkuisdk.ui.RdSeekBar;

/**
 * 单段视频播放预览
 */
public class SpeedPreviewActivity extends BaseActivity {

    private PreviewFrameLayout previewLayout;
    /**
     * 编辑器预览view
     */
    private EnhancePlaybackView playbackView;
    private DragItemScrollView speedScrollView;
    /**
     * 播放状态图标
     */
    private ImageView playStateIcon;
    private RdSeekBar seekBar;
    private TextView durationView;
    private VideoOb videoInfo;
    private int pausedPosition;//暂停的位置
    private boolean isLandscape;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_prieview);
        pageName = getString(R.string.speed_priview);
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? true
                : false;
        // A missing or unreadable extra, or media that is not a VideoObject, finishes the
        // activity. The isFinishing check then skips all view and player setup.
        try {
            videoInfo = getIntent().getParcelableExtra("video_info_key");
        } catch (Exception e) {
            e.printStackTrace();
            videoInfo = null;
        } finally {
            if (videoInfo == null || !(videoInfo.media instanceof VideoObject)) {
                finish();
            }
        }
        if (isFinishing()) {
            return;
        }
        setupViews();
        bindPlayback();
        startPlayback();
        //设置速度
        speedIndex = speedToIndex(videoInfo.getSpeed());
        speedScrollView.postDelayed(new Runnable() {

            @Override
            public void run() {
                speedScrollView.setSelectedIndex(speedIndex);
            }
        }, 200);
        speedScrollView
                .setOnItemSelectedListener(speedListener);
    }

    private int speedIndex;
    private DragItemScrollView.OnItemSelectedListener speedListener = new DragItemScrollView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(boolean selected, int whichOne) {
            if (selected) {
                float speed = indexToSpeed(whichOne);
                ((VideoObject) videoInfo.media).setSpeed(speed);
                videoInfo.setSpeed(speed);
                playbackView.stop();
                playbackView.cleanUp();
                bindPlayback();
                startPlayback();
            }
        }
    };

    private int speedToIndex(float speed) {
        // Exact float matches map the five supported speeds 0.25, 0.5, 1, 2 and 4 to indices 0–4.
        // Any other value falls back to index 2, which is 1.0x.
        if (speed == 0.25f)
            return 0;
        else if (speed == 0.5f)
            return 1;
        else if (speed == 1.0f)
            return 2;
        else if (speed == 2.0f)
            return 3;
        else if (speed == 4.0f)
            return 4;
        else
            return 2;
    }

    private float indexToSpeed(int index) {
        float speed = 1.0f;
        // This is the inverse of speedToIndex. An index outside 0–4 yields 1.0x.
        if (index == 0) {
            speed = 0.25f;
        } else if (index == 1) {
            speed = 0.5f;
        } else if (index == 2) {
            speed = 1.0f;
        } else if (index == 3) {
            speed = 2.0f;
        } else if (index == 4) {
            speed = 4.0f;
        }
        return speed;
    }

    private void bindPlayback() {
        // The seek bar points are cleared before the media is added. They are filled again when
        // the info listener receives action 201.
        seekBar.setPoints(null);
        playbackView.addDataSource(videoInfo.media);
    }

    /**
     * 初始化界面
     */
    private void setupViews() {
        WindowManager wind = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wind.getDefaultDisplay().getWidth();
        int height = wind.getDefaultDisplay().getHeight();
        // 屏幕比率
        float ratio = (float) (width - CoreUtils.dpToPixel(130))
                / (float) (height - CoreUtils.dpToPixel(70));
        PreviewFrameLayout content = (PreviewFrameLayout) findViewById(R.id.rlPreviewLayout);
        if (isLandscape) {
            content.setAspectRatio(ratio);
        } else {
            content.setAspectRatio(FeatureSwitch.aspectRatio);
            ((TextView) findViewById(R.id.title)).setText(pageName);
            findViewById(R.id.left).setVisibility(View.INVISIBLE);
        }
        speedScrollView = (DragItemScrollView) findViewById(R.id.drag_speed);
        seekBar = (RdSeekBar) findViewById(R.id.pbPreview);
        previewLayout = (PreviewFrameLayout) findViewById(R.id.rlPreview);
        previewLayout.setClickable(true);
        playStateIcon = (ImageView) findViewById(R.id.ivPlayerState);
        durationView = (TextView) findViewById(R.id.tvEditorDuration);
        // A value of -1 means there is no position to restore in onResume.
        pausedPosition = -1;
        playbackView = (EnhancePlaybackView) findViewById(R.id.epvPreview);
        playbackView.setOnClickListener(playClickListener);
        playbackView.setOnPlaybackListener(playbackListener);
        playbackView.setOnInfoListener(new EnhanceVideoEditor.OnInfoListener() {

            @Override
            public boolean onInfo(EnhanceVideoEditor v, int action, int result, Object data) {
                switch (action) {
                    // Action 2 shows a non-cancelable loading dialog, which onPlayerPrepared
                    // dismisses.
                    case 2:
                        DialogHelper.showLoading(SpeedPreviewActivity.this, R.string.isloading, false, null);
                        break;
                    case 201:
                        // For action 201, the data is cast to an int array and passed to the seek
                        // bar as its points.
                        int[] prog = (int[]) data;
                        seekBar.setPoints(prog);
                        break;
                }
                return false;
            }

        });
    }

    /**
     * 预览区域点击listener
     */
    private View.OnClickListener playClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (playbackView.isPlaying()) {
                pausePlayback();
            } else {
                startPlayback();
            }
        }
    };

    private void resetPlayButton() {
        // 完成
        playStateIcon.setImageResource(R.drawable.btn_play);
        playStateIcon.setVisibility(View.VISIBLE);
        // On completion, the player and seek bar return to 0 and the play icon is shown. The next
        // tap then starts again from the beginning.
        playbackView.seekTo(0);
        seekBar.setProgress(0);
    }

    /**
     * 播放器listener
     */
    private EnhancePlaybackView.PlaybackListener playbackListener = new EnhancePlaybackView.PlaybackListener() {

        @Override
        public void onPlayerPrepared(EnhancePlaybackView v) {
            DialogHelper.dismissLoading();
            // The seek bar's max is the player duration, so onGetCurrentPosition can pass
            // milliseconds straight through as progress.
            seekBar.setMax(v.getDuration());
            durationView.setText(TimeFormatter.format(v.getDuration(), true, true));
            updateAspectRatio(v.getVideoWidth(), v.getVideoHeight());
        }

        @Override
        public void onPlayerCompletion(EnhancePlaybackView v) {
            // 完成
            resetPlayButton();
        }

        @Override
        public boolean onPlayerError(EnhancePlaybackView v, int errorCode, int arg2) {
            // 预览失败
            ErrorToast.show(SpeedPreviewActivity.this, R.string.preview_error);
            // Any playback error shows a toast and leaves the activity without setting a result.
            onBackPressed();
            return false;
        }

        @Override
        public void onGetCurrentPosition(EnhancePlaybackView v, int msec) {
            seekBar.setProgress(msec);

        }

    };

    protected void updateAspectRatio(int videoSurfaceWidth, int videoSurfaceHeight) {
        previewLayout.setAspectRatio((float) videoSurfaceWidth
                / (float) videoSurfaceHeight);
    }

    @Override
    public void clickView(View v) {
        super.clickView(v);
        int id = v.getId();
        if (id == R.id.rlPreview) {
            if (playbackView.isPlaying()) {
                pausePlayback();
            } else {
                startPlayback();
            }
        } else if (id == R.id.public_menu_cancel) {
            this.setResult(RESULT_CANCELED);
            onBackPressed();
        } else if (id == R.id.public_menu_sure) {
            Intent resultIntent = new Intent();
            // The sort weight is reset on the media before the VideoOb, with its updated speed, is
            // returned under the same key it arrived with.
            videoInfo.media.resetSortWeight();
            resultIntent.putExtra("video_info_key", videoInfo);
            this.setResult(RESULT_OK, resultIntent);
            onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 判断是否播放中，记录
        if (playbackView != null) {
            playbackView.onPause();
            // The position is read after the player's onPause and before pausing playback.
            // onResume uses it to seek and restart.
            pausedPosition = playbackView.getCurrentPosition();
            pausePlayback();
        }
    }

    @Override
    protected void onDestroy() {
        if (playbackView != null) {
            playbackView.stop();
            playbackView.cleanUp();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 判断是否暂停中，恢复
        playbackView.onResume();
        // A saved position of 0 only seeks back to the start without restarting. A positive
        // position seeks there, clears the marker and resumes playback.
        if (pausedPosition == 0) {
            playbackView.seekTo(0);
        }
        if (pausedPosition > 0 && playbackView != null) {
            playbackView.seekTo(pausedPosition);
            pausedPosition = -1;
            startPlayback();
        }
    }

    /**
     * 播放预览
     */
    private void startPlayback() {
        playbackView.start();
        playStateIcon.setImageResource(R.drawable.btn_pause);
        // The pause icon is shown with an animation while playing. pausePlayback clears that
        // animation and shows the play icon.
        AnimationHelper.startIconAnimation(this, playStateIcon);
    }

    private void pausePlayback() {
        if (playbackView.isPlaying()) {
            playbackView.pause();
        }
        playStateIcon.clearAnimation();
        playStateIcon.setImageResource(R.drawable.btn_play);
        playStateIcon.setVisibility(View.VISIBLE);
    }
}
