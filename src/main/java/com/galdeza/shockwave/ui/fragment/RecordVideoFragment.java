/*
 * Records a video for upload. It asks the upload API for a recording limit, drives the camera
 * through RecordCaptureCallback on a SurfaceView, and opens RecordResultActivity with a video
 * path. loadData passes this fragment as the callback. onDataLoaded keeps the limit only for code
 * 100; otherwise it shows a toast and finishes the activity, and startRecording refuses while the
 * limit is not positive. onViewCreated must run before the other callbacks, because it creates
 * captureCallback and the orientation sensor. Later, onFileReady counts elapsed seconds against
 * the limit, and onOrientationChanged feeds preview size and mode to the control and the capture
 * callback.
 */
package com.galdeza.shockwave.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnTouch;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.capture.CaptureControl;
import com.galdeza.shockwave.capture.OrientationSensor;
import com.galdeza.shockwave.capture.RecordCaptureCallback;
import com.galdeza.shockwave.capture.RecorderCallback;
import com.galdeza.shockwave.capture.UploadCallback;
import com.galdeza.shockwave.model.UploadVideo;
import com.galdeza.shockwave.ui.RecordResultActivity;
import com.galdeza.shockwave.ui.base.BaseLoadFragment;
import com.galdeza.shockwave.util.ToastUtil2;
import com.galdeza.shockwave.util.UriUtils;

public class RecordVideoFragment extends BaseLoadFragment<UploadVideo>
        implements UploadCallback, RecorderCallback, OrientationSensor.OrientationListener {

    private SurfaceHolder surfaceHolder;
    private RecordCaptureCallback captureCallback;
    private OrientationSensor captureManager;
    /**
     * Set from toggleRecordingState's result and cleared on a failed upload result; onTouch only
     * focuses while it is false.
     */
    private boolean recording;
    /**
     * Height follows every orientation change, but width only changes while not recording, so
     * onUploadResult can restore the control with the last idle width.
     */
    private int previewHeight = 0;
    private int previewWidth = 0;
    /**
     * Same unit as the readableSeconds passed to onFileReady; it stays 0 until onDataLoaded
     * accepts a response, which blocks startRecording.
     */
    private int limitDuration = 0;//录制的限制时长
    private final String serverBusyMessage = "服务器闹情绪，请稍后再试";

    @BindView(R.id.control)
    protected CaptureControl mControl;
    @BindView(R.id.surface_layout)
    protected View mSurfaceLayout;
    @BindView(R.id.surface_capture)
    protected SurfaceView mSurfaceView;
    @BindView(R.id.capture_layout)
    protected RelativeLayout mCaptureLayout;

    public static RecordVideoFragment newInstance() {
        Bundle args = new Bundle();
        RecordVideoFragment fragment = new RecordVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected int getLayoutId() {
         return R.layout.fragment_record_video;
    }

    @Override
    protected void loadData() {
        // The uid of the stored profile is sent with the init request, and this fragment receives
        // the response through its UploadCallback methods.
        final int uid = UserAccountManager.getInstance(getActivity()).getProfile().getUid();
        ApiFactory.getUploadApi(AppConstants.apiUrl).initVideoUpload("YOUR_APP_ID", "YOUR_APP_KEY", 2, uid, this);
    }

    @Override
    protected void onDataLoaded(UploadVideo data) {
        if (getActivity() != null) {
            // Only code 100 yields a usable limit; any other code ends the screen, since recording
            // would be refused anyway.
            if (data.getCode() == 100) {
                limitDuration = data.getData().getLimit_duration();
            } else {
                if (ToastUtil2.canShowToast(getActivity())) {
                    ToastUtil2.showToast(getActivity(), serverBusyMessage);
                }
                getActivity().finish();
            }
        }

    }

    @Override
    protected void showErrorState() {
        if (getActivity() != null) {
            if (ToastUtil2.canShowToast(getActivity())) {
                 ToastUtil2.showToast(getActivity(), serverBusyMessage);
            }
            getActivity().finish();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            mControl = (CaptureControl) view.findViewById(R.id.control);
            // The control and the capture callback get the same quality label, so what is shown
            // matches what is recorded.
            mControl.setResolution("标清");
            mControl.setControlListener(this);
            // The sensor reports through onOrientationChanged; it starts here at orientation 0 and
            // is stopped in onDestroy.
            captureManager = OrientationSensor.create(getActivity());
            captureManager.setListener(this);
            captureManager.setOrientation(0);
            captureManager.start();
             captureCallback = new RecordCaptureCallback(getActivity());
            captureCallback.setListener(this);
            captureCallback.setQuality("标清");
            captureCallback.setPreviewView(mSurfaceLayout);

            surfaceHolder = mSurfaceView.getHolder();
            // captureCallback is the SurfaceHolder callback, so the camera preview follows the
            // surface being created and destroyed.
            surfaceHolder.addCallback(captureCallback);
            //  TODO  SURFACE_TYPE_PUSH_BUFFERS 已废弃 TODO
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);


    }

    @Override
    public boolean isRecording() {
        return toggleRecordingState();
    }

    @Override
    public void setFlashEnabled(boolean enabled) {
        captureCallback.setFlashOn(enabled);
    }

    @Override
    public void startRecording() {
        // Without a positive limit from loadData, recording is refused and only a toast is shown.
        if (limitDuration <= 0) {
            mControl.showToast("信息加载失败，无法录制视频");
        } else {
            captureCallback.toggleRecording();
        }
    }

    @Override
    public void onVideoSaved(String quality) {
        captureCallback.applyQuality(quality);
    }

    @Override
    public void onRecordingFinished() {
        // Opens the system video picker with request code 1002; the chosen file comes back in
        // onActivityResult.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore
                .Video
                .Media.EXTERNAL_CONTENT_URI), 1002);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code is ignored.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            String path = UriUtils.getPath(getActivity(), data.getData());
           startResultActivity(path);
        }
    }

    @Override
    public void onOrientationChanged(int previewWidth, int previewHeight) {
        this.previewHeight = previewHeight;
        if (!captureCallback.isRecording()) {
            this.previewWidth = previewWidth;
            mControl.setOrientation(previewWidth, previewHeight);
        }
        // The mode is updated from the height even while recording, although the control's layout
        // is frozen then.
        captureCallback.setMode(previewHeight);
    }

    @Override
    public void onFileReady(String time, long readableSeconds) {
        // For example, with limit 60: at 50 s the toast reports 10 seconds left; at 60 s it
        // reports 0 and recording stops instead of the time being updated.
        if (readableSeconds >= (limitDuration - 10)) {
            mControl.showToast("视频还可以录制" + (limitDuration - readableSeconds) + "秒");
        }
        if (readableSeconds >= limitDuration) {
            captureCallback.stopRecording();
        } else {
            mControl.setTime(time);
        }
    }

    @Override
    public void onUploadResult(boolean success) {
        // On an unsuccessful result, recording is reset and the control's layout restored; the
        // result screen opens only if the encoder produced output.
        if (!success) {
            recording = false;
            mControl.setOrientation(previewWidth, previewHeight);
            if (captureCallback.isEncoderReady()) {
                startResultActivity(captureCallback.outputPath);
            }
        }
        mControl.setRecording(success);
    }

    private void startResultActivity(String path) {
        Intent result = new Intent(getActivity(), RecordResultActivity.class);
        result.putExtra("path", path);
        // The inherited data value goes along with the path, so the result screen gets the loaded
        // upload info.
        result.putExtra("data", data);
        getActivity().startActivity(result);
        getActivity().overridePendingTransition(R.anim.activity_top_open,R.anim
                .activity_bottom_close);
    }

    @OnTouch(R.id.capture_layout)
    protected boolean onTouch(View v, MotionEvent event) {
        // Focuses only on finger lift and when not recording; the event is consumed in every case
        // by returning true.
        if (!recording && event.getAction() == MotionEvent.ACTION_UP) {
            //touchFocus
            captureCallback.onTouchFocus(mCaptureLayout, event);
        }
        return true;
    }
    /**
     * Returns true only when a recording was actually running and was stopped.
     */
    public boolean stopRecording() {
        boolean action = false;
        if (captureCallback.isRecording()) {
            captureCallback.stopRecording();
            action = true;
        }
        return action;
    }
    public boolean toggleRecordingState() {
        // The flag becomes whatever switchCamera returns for the inverted state, not simply its
        // negation.
        recording = captureCallback.switchCamera(!recording);
        return recording;
    }

    @Override
    public void onDestroy() {
        // Null checks cover a destroy that happens before onViewCreated created these objects.
        if (captureCallback != null) {
            captureCallback.setFlashOn(false);
        }
        if (captureManager != null) {
            captureManager.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any active recording is stopped on pause, and the preview is hidden until onResume shows
        // it again.
        captureCallback.stopIfRecording();
        mSurfaceLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        mSurfaceLayout.setVisibility(View.VISIBLE);
    }


}
