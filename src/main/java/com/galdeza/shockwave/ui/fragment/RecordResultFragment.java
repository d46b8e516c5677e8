/*
 * Previews a recorded video from a path argument, with play/stop, back and upload buttons. On
 * creation it reads the path and an UploadVideo from arguments and saves a thumbnail. Upload
 * starts RecordUploadInfoActivity with the path, file name, data and thumbnail path, then runs the
 * back action. Completion, errors and stopping rewind to the start and show the start icon, and
 * onPause stores a position that onResume seeks to.
 */
package com.galdeza.shockwave.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.capture.RotateableButton;
import com.galdeza.shockwave.capture.RotateableImageButton;
import com.galdeza.shockwave.model.UploadVideo;
import com.galdeza.shockwave.ui.RecordUploadInfoActivity;
import com.galdeza.shockwave.ui.base.BaseBindFragment;
import com.galdeza.shockwave.util.StorageUtils;
import com.galdeza.shockwave.util.VideoUtil;

/**
 * Registers itself as the VideoView's error, completion and prepared listener in onViewCreated.
 */
public class RecordResultFragment extends BaseBindFragment
        implements MediaPlayer.OnCompletionListener
        , MediaPlayer.OnErrorListener
        , MediaPlayer.OnPreparedListener {

    @BindView(R.id.video)
    protected VideoView mVideoView;
    @BindView(R.id.btn_play)
    protected RotateableImageButton mBtnPlay;
    @BindView(R.id.btn_back)
    protected RotateableButton mBtnBack;
    @BindView(R.id.btn_upload)
    protected RotateableButton mBtnUpload;

    private String videoPath;
    private String thumbPath;
    /**
     * Passed on unchanged as recording_data at upload.
     */
    private UploadVideo uploadVideo;
    /**
     * Playback position in milliseconds, saved in onPause and sought to in onResume; starts at 0.
     */
    private int playPosition = 0;

    public static RecordResultFragment newInstance(String path, UploadVideo data) {
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putSerializable("data", data);
        RecordResultFragment fragment = new RecordResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        videoPath = getStringArg("path");
        // The thumbnail is saved once per fragment creation, before any view exists, and its path
        // is sent on at upload.
        thumbPath = VideoUtil.saveVideoThumbnail(videoPath);
        uploadVideo = (UploadVideo) getSerializableArg("data");
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_record_result;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mVideoView.setOnErrorListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnPreparedListener(this);

        mVideoView.setVideoPath(videoPath);
        // Orders the video surface as a media overlay, above other SurfaceViews in the window but
        // still behind the window's own views.
        mVideoView.setZOrderMediaOverlay(true);

        // All three buttons are rotated by the same 270 degrees, so they stay aligned with each
        // other.
        mBtnBack.setAngle(270);
        mBtnUpload.setAngle(270);
        mBtnPlay.setAngle(270);
    }

    @OnClick(R.id.click)
    protected void onClick() {

    }

    private void resetPlayback() {
        // Rewinding and showing the start icon form the idle state shared by completion, error,
        // stop and pause.
        mVideoView.seekTo(0);
        mBtnPlay.setImageResource(R.drawable.btn_start);
    }

    private void showStopButton() {
        mBtnPlay.setImageResource(R.drawable.btn_stop);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        resetPlayback();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        resetPlayback();
        // Returning true marks the error as handled, so VideoView neither shows its own error
        // dialog nor calls onCompletion.
        return true;
    }

    @OnClick(R.id.btn_play)
    protected void onPlayStateChange() {
        // A tap while playing pauses and rewinds, so the button acts as stop; the next tap starts
        // from the beginning.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            resetPlayback();
        } else {
            mVideoView.start();
            showStopButton();
        }
    }

    @OnClick(R.id.btn_back)
    protected void onBack() {
        // Delegates to the activity's back handling, so whatever the activity does on back applies
        // here.
        getActivity().onBackPressed();
    }

    @OnClick(R.id.btn_upload)
    protected void onUpload() {
        Intent intent = new Intent(getActivity(), RecordUploadInfoActivity.class);
        intent.putExtra("recording_path", videoPath);
        intent.putExtra("recording_name", StorageUtils.getFileName(videoPath));
        intent.putExtra("recording_data", uploadVideo);
        intent.putExtra("recording_image", thumbPath);
        startActivity(intent);
        // Runs the same back action right after launching the upload screen.
        onBack();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Acts only while playing: the button returns to the start icon, playback pauses, and the
        // position read last is saved for onResume.
        if (mVideoView.isPlaying()) {
            resetPlayback();
            mVideoView.pause();
            playPosition = mVideoView.getCurrentPosition();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Seeks only when not playing, so the saved position is restored without starting
        // playback.
        if (!mVideoView.isPlaying()) {
            mVideoView.seekTo(playPosition);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Each preparation starts from the beginning, and the background becomes fully transparent
        // so the video surface behind the view shows through.
        mp.seekTo(0);
        mVideoView.setBackgroundColor(Color.argb(0, 0, 0, 0));
    }
}
