/*
 * Abstract base activity that owns one streamer, sets it up once through initStreamer, and ties
 * its preview, audio and lifetime to the activity lifecycle. The streamer's error and info
 * callbacks are packed into Messages and posted to a Handler built in onCreate, so handleMessage
 * runs them on the main thread. handleMessage clears the three message fields, then refills them
 * and lastEventCode for the current event. Subclasses must call initStreamer once mGLSurfaceView
 * is bound and before onResume, because onResume, onPause and onDestroy use streamer without a
 * null check. The camera preview starts only when both camera and audio permissions are granted.
 */
package com.galdeza.shockwave.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import butterknife.BindView;

import com.galdeza.lib.analytics.GaldeZaProbe;
import com.galdeza.libs.stream.Streamer;
import com.galdeza.libs.stream.base.IStreamer;
import com.galdeza.libs.stream.model.ActivityConfig;
import com.galdeza.libs.stream.model.Filters;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BaseActivity;
import com.galdeza.shockwave.util.DialogUtils;
import com.galdeza.shockwave.util.ToastUtil2;

import java.io.File;

public abstract class KSYLiveActivity extends BaseActivity implements Handler.Callback,
        IStreamer.OnErrorListener, IStreamer.OnInfoListener {

    /**
     * Created in onCreate with this activity as its callback. onError and onInfo post nothing
     * while it is still null.
     */
    protected Handler handler;
    @BindView(R.id.camera_preview)
    protected GLSurfaceView mGLSurfaceView;
    /**
     * Together with deviceErrorMsg and statusMsg, this is set back to null at the start of every
     * handleMessage call, so it only ever holds text for the latest event.
     */
    protected String streamErrorMsg;
    protected String deviceErrorMsg;
    protected String statusMsg;
    protected int lastEventCode;
    /**
     * When true, event 1000 arriving while the streamer is not recording makes handleMessage call
     * streamer.startStream().
     */
    protected boolean streamRequested = false;
    /**
     * Time in ms of the last call that allowAction accepted. The starting 0 lets the first call
     * through.
     */
    private long lastActionTime = 0;
    private Dialog permissionDialog;//权限弹框
    /**
     * Never reset, so requestPermissions is sent at most once per activity instance. After a
     * denial, later resumes only re-check and do not prompt again.
     */
    private boolean permissionRequested;//asked once: closing the system prompt resumes the screen again
    private Streamer streamer;

    /**
     * Locks the orientation, builds the streamer with fixed settings (15 fps, 800 kbit/s, encode
     * method 1), attaches the preview surface, turns on auto restart with arguments 3 and 10000,
     * registers this activity for errors and info, and adds a watermark. configureStreamer
     * requests the same orientation a second time.
     */
    protected void initStreamer(int liveType, boolean isSupportLandscape) {
        setRequestedOrientation(isSupportLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        streamer = new Streamer(this);
        configureStreamer(15, 800, liveType, isSupportLandscape, 1);
        streamer.setDisplayPreview(mGLSurfaceView);
        streamer.setEnableAutoRestart(true, 3, 10000);//开启重连
        streamer.setOnInfoListener(this);
        streamer.setOnErrorListener(this);
        // The watermark image is read from the root of external storage. Its position is fixed,
        // and its width and height fractions change with orientation.
        String fileName = Environment.getExternalStorageDirectory() + File.separator + "galdeza_logo.png";
        streamer.showWaterMarkLogo(fileName, 0.03f, 0.02f, isSupportLandscape ? 0.0911f : 0.150f, isSupportLandscape ? 0.0545f : 0.033f, 1.0f);//水印设置
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate. Any streamer callback that arrives before this line is
        // dropped by the null checks in onError and onInfo.
        handler = new Handler(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // streamer must already exist here. It is resumed before the permission check, which may
        // start the camera preview.
        streamer.resume();
        checkPermissionsAndStart();
        // Undoes the audio-only and muted state that onPause sets.
        streamer.setAudioOnly(false);
        streamer.setMuteAudio(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any open permission dialog so it does not stay over a paused screen.
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        // Mirror of onResume: switch to audio-only and mute before stopping the preview and
        // pausing.
        streamer.setAudioOnly(true);
        streamer.setMuteAudio(true);
        streamer.stopCameraPreview();
        streamer.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        streamer.release();
        // Drops queued callbacks so handleMessage cannot run after the streamer is released.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 检测权限
     */
    private void checkPermissionsAndStart() {
        // Both permissions must be granted. If either one is missing, the else branch runs
        // instead.
        int cameraPermission = ActivityCompat.checkSelfPermission(this, "android.permission.CAMERA");
        int audioPermission = ActivityCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO");
        if (cameraPermission == PackageManager.PERMISSION_GRANTED && audioPermission == PackageManager.PERMISSION_GRANTED) {
            streamer.startCameraPreview();
        } else {
            //检测系统版本，低版本调转到系统设置界面
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Below Android M runtime requests are not available, so a dialog sends the user
                // to system settings. Any earlier dialog is closed first so only one is on screen.
                if (permissionDialog != null) {
                    permissionDialog.dismiss();
                }
                permissionDialog = DialogUtils.showTwoButtonDialog(this, "", "", "请在设置-应用-互动电视-权限中开启相机权限", new DialogUtils.ConfirmListener() {
                    @Override
                    public void onPositive() {
                        permissionDialog.dismiss();
                    }

                    @Override
                    public void onNegative() {
                        // The negative button opens the app management settings screen. The
                        // positive button only closes the dialog.
                        Intent localIntent = new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS");
                        startActivity(localIntent);
                    }
                });
            } else if (!permissionRequested) {
                // Set before the request, so the onResume that follows the closing prompt does not
                // ask again. That onResume re-runs the check and starts the preview if both
                // permissions are now granted.
                permissionRequested = true;
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, 1);
            }
        }
    }

    /**
     * Debounce: only calls it accepts update lastActionTime. So calls 500 ms and 1200 ms after an
     * accepted one return false and then true.
     */
    protected boolean allowAction() {
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastActionTime < 1000) {
            return false;
        }else {
            lastActionTime = nowTime;
            return true;
        }
    }

    protected void switchCamera(){
        streamer.switchCamera();
    }

    protected boolean isFrontCamera() {
        return streamer.isFrontCamera();
    }

    protected void setFilter(Filters filter) {
        streamer.setFilter(filter.getFilter());
    }

    protected void setTorch(boolean torch) {
        streamer.toggleTorch(torch);
    }

    /**
     * The analytics event is sent before delegating, even when startStream then fails. stopStream
     * behaves the same way.
     */
    protected boolean startStream(ActivityConfig config) {
        GaldeZaProbe.onEvent("streamstart");
        return streamer.startStream(config);
    }

    protected boolean stopStream() {
        GaldeZaProbe.onEvent("streamend");
        return streamer.stopStream();
    }

    /**
     * Integer division splits the video bitrate. For 800 the three arguments become 600, 800 and
     * 200.
     */
    private void configureStreamer(int previewFps, int videoKBitrate, int liveType, boolean isSupportLandscape, int encodeMethod) {
        streamer.setPreviewFps(previewFps);
        streamer.setTargetFps(previewFps);
        streamer.setVideoKBitrate(videoKBitrate * 3 / 4, videoKBitrate, videoKBitrate / 4);
        streamer.setAudioBitrate(48);
        // A liveType from 0 to 3 is passed straight through as both preview and target resolution.
        // Any other value, e.g. 7, falls back to 1.
        switch (liveType) {
            case 0:
            case 1:
            case 2:
            case 3:
                streamer.setPreviewResolution(liveType);
                streamer.setTargetResolution(liveType);
                break;
            default:
                streamer.setPreviewResolution(1);
                streamer.setTargetResolution(1);
                break;
        }
        streamer.setEncodeMethod(encodeMethod);
        streamer.setEnableStreamStatModule(true);
        // 90 degrees for landscape and 0 for portrait, to match the orientation requested just
        // below.
        streamer.setRotateDegrees(isSupportLandscape ? 90 : 0);
        if (isSupportLandscape) {//横竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        streamer.setFrontCameraMirror(true);
        streamer.setIFrameInterval(2.0f);
    }

    @Override
    public void onError(int type, int msg1, int msg2) {
        // Copies type and both arguments into a Message so the work happens on the handler's
        // thread.
        if (handler != null) {
            Message msg = new Message();
            msg.what = type;
            msg.arg1 = msg1;
            msg.arg2 = msg2;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onInfo(int type, int msg1, int msg2) {
        // Packed the same way as onError. Info and error events share one switch in handleMessage
        // and are told apart only by their code values.
        if (handler != null) {
            Message msg = new Message();
            msg.what = type;
            msg.arg1 = msg1;
            msg.arg2 = msg2;
            handler.sendMessage(msg);
        }
    }

    protected boolean isRecording() {
        return streamer.isRecording();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Clears all three fields first, so after the switch only the fields this event's case set
        // are non-null.
        streamErrorMsg = null;
        deviceErrorMsg = null;
        statusMsg = null;
        lastEventCode = msg.what;
        /* 针对sdk的异常处理显示 */
        switch (msg.what) {
            // Negative codes fill streamErrorMsg, deviceErrorMsg or statusMsg. Most of these cases
            // also log, and some show a toast.
            case -2006:
                Log.d("KSYLiveActivity", "cnstream_camera_error_server_died");
                deviceErrorMsg = "系统camera服务进程退出";
                break;
            case -2003://录音开始失败
                ToastUtil2.showToast(KSYLiveActivity.this, "录音开始失败");
                deviceErrorMsg = "录音开始失败";
                Log.d("KSYLiveActivity", "cnstream_audio_recorder_error_start_failed");
                break;
            case -2005://录音开启未知错误
                ToastUtil2.showToast(KSYLiveActivity.this, "录音开启未知错误");
                deviceErrorMsg = "录音开启未知错误";
                Log.d("KSYLiveActivity", "cnstream_audio_recorder_error_unknown");
                break;
            case -2002:
                ToastUtil2.showToast(KSYLiveActivity.this, "打开摄像头失败");
                deviceErrorMsg = "打开摄像头失败";
                Log.d("KSYLiveActivity", "cnstream_camera_error_start_failed");
                break;
            case -2001:
                Log.d("KSYLiveActivity", "cnstream_camera_error_unknown");
                deviceErrorMsg = "摄像头未知错误";
                break;
            case -1004:
                ToastUtil2.showToast(KSYLiveActivity.this, "");
                Log.d("KSYLiveActivity", "cnstream_video_encoder_error_unsupported");
                streamErrorMsg = "";
                break;
            case -1003:
                ToastUtil2.showToast(KSYLiveActivity.this, "");
                streamErrorMsg = "";
                Log.d("KSYLiveActivity", "cnstream_video_encoder_error_unknown");
                break;
            case -1008:
                ToastUtil2.showToast(KSYLiveActivity.this, "");
                Log.d("KSYLiveActivity", "cnstream_audio_encoder_error_unsupported");
                streamErrorMsg = "";
                break;
            case -1011:
                ToastUtil2.showToast(KSYLiveActivity.this, "");
                streamErrorMsg = "";
                Log.d("KSYLiveActivity", "cnstream_audio_encoder_error_unknown");
                break;
            /* --- stream send, recv, connect error */
            case -2004:
                Log.d("KSYLiveActivity", "cnstream_error_av_async " + msg.arg1 + "");
                streamErrorMsg = "";
                break;
            case -1009:
                Log.d("KSYLiveActivity", "cnstream_error_dns_parse_failed");
                ToastUtil2.showToast(KSYLiveActivity.this, "");
                streamErrorMsg = "";
                break;
            case -1006://连接失败
                Log.d("KSYLiveActivity", "cnstream_error_connect_failed");
                streamErrorMsg = "";
                break;
            case -1010://发布异常
                Log.d("KSYLiveActivity", "cnstream_error_publish_failed");
                streamErrorMsg = "跟RTMP服务器完成握手后,向{streamname}推流失败)";
                break;
            case -1007:
                Log.d("KSYLiveActivity", "cnstream_error_connect_breaked");
                streamErrorMsg = "网络连接断开";
                break;
            case -90001:
                streamErrorMsg = "推流socket异常断开";
                break;
            case -90002:
                streamErrorMsg = "自动重连失败";
                Log.d("KSYLiveActivity", "cnstream_auto_restart_failed");
                break;
            case -10206:
                statusMsg = "";
                Log.d("KSYLiveActivity", "cnstream_error_already_over");
                break;
            case -40001:
                streamErrorMsg = "开始直播是请求服务器失败";
                break;
            case -40003:
                streamErrorMsg = "开始直播活动失败";
                break;
            case -40002:
                streamErrorMsg = "开始直播时网络连接失败";
                break;
            case -40005:
                deviceErrorMsg = "创建直播活动是网络连接失败";
                break;
            case -40006:
                deviceErrorMsg = "创建直播活动时失败";
                break;
            case -40004:
                deviceErrorMsg = "";
                break;
            case -40007:
                deviceErrorMsg = "";
                break;
            /* --- 推流成功开启之后的信息 --- */
            case 0:
                Log.d("KSYLiveActivity", "cnstream_open_stream_success");
                break;
            case 1000:
                // Starts the stream only if one was requested and the streamer is not already
                // recording. A failed start leaves a retry message in statusMsg.
                if (!streamer.isRecording() && streamRequested) {
                    if (!streamer.startStream()) {
                        statusMsg = "未能开启直播请重试.";
                    }
                }
                break;
            case 3001:
                Log.d("KSYLiveActivity", "cnstream_frame_send_slow");
                break;
            case 3002:
                // arg1 is divided by 1000 with integer division, so 1500 logs 1. The drop case
                // below does the same.
                Log.d("KSYLiveActivity", "BW raise to" + msg.arg1 / 1000 + "");
                break;
            case 3003:
                Log.d("KSYLiveActivity", "BW drop to" + msg.arg1 / 1000 + "");
                break;
            default:
                break;
        }
        // Only non-empty stream and status messages are logged, and deviceErrorMsg is not logged
        // here. TextUtils.isEmpty treats both null and "" as empty.
        if (!TextUtils.isEmpty(streamErrorMsg)) {
            Log.e("LiveStream", " " + streamErrorMsg);
        }
        if (!TextUtils.isEmpty(statusMsg)) {
            Log.e("LiveStream", " " + statusMsg);
        }
        // Returns true for every code, including unknown ones, so the Handler treats each message
        // as handled.
        return true;
    }

    protected boolean isAutoRestartEnabled() {
        return streamer.getEnableAutoRestart();
    }

    protected int getAutoRestartCount() {
        return streamer.getAutoRestartCount();
    }
}
