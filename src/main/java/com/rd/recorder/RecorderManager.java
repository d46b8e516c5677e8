/*
 * Static facade over a single camera recording view, covering local recording and live push
 * through one set of shared static fields. onPrepare builds the camera view inside a caller's
 * container and registers a broadcast receiver whose callbacks drive the recorder callback and the
 * live state. initilize loads the native libraries and authorizes, and startLive then routes a
 * target to local recording, a direct rtmp/rtsp push, or a uid that is first resolved into a push
 * address through a broadcast. Reconnection is handled by two runnables on a shared Handler
 * together with the reconnecting, firstReconnect and liveStarting flags. onExit unwinds
 * everything, so call initilize, then onPrepare, before the other methods.
 */
package com.rd.recorder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rd.auth.LiveUtils;
import com.rd.auth.RdAuth;
import com.rd.http.AsyncHttpResponseHandler;
import com.rd.lib.utils.CoreUtils;
import com.rd.lib.utils.CpuInfoReader;
import com.rd.lib.utils.LogUtil;
import com.rd.lib.utils.ThreadPoolUtils;
import com.rd.recorder.api.IRecorderCallBack;
import com.rd.recorder.api.IRecorderCallBackShot;
import com.rd.recorder.api.IRecorderPreivewCallBack;
import com.rd.recorder.api.IRecorderTextureCallBack;
import com.rd.recorder.api.RecorderConfig;
import com.rd.recorder.AudioConfig;
import com.rd.recorder.CameraParameters;
import com.rd.recorder.ErrorLogger;
import com.rd.recorder.OrientationUtils;
import com.rd.recorder.RecorderUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录制管理类
 */
public final class RecorderManager {

    public static final int BASE_FILTER_ID_BEAUTIFY = 65538;
    public static final int BASE_FILTER_ID_COLD = 3;
    public static final int BASE_FILTER_ID_GRAY = 1;
    public static final int BASE_FILTER_ID_NORMAL = 0;
    public static final int BASE_FILTER_ID_SEPIA = 2;
    public static final int BASE_FILTER_ID_WARM = 4;

    /**
     * Rtmp发包超时时间,单位s
     **/
    private static int rtmpUploadTimeout = 5;

    /**
     * Created when the class first loads, so it is bound to the looper of that thread;
     * reconnectCheck and forcedExitRunnable always run there.
     */
    private static Handler handler = new Handler();

    /**
     * The only source type this class knows: startRecorder and stopRecordInternal do nothing for
     * any other value.
     */
    public final static int RECORDER_SOURCE_TYPE_CAMERA = 0;

    /**
     * 自动截图
     **/
    static boolean autoShotThumb = true;

    /**
     * The one live camera view. It is null until onPrepare creates it and again after
     * recycleCameraView or onExit, so almost every public method checks it and returns a default
     * (false, null or -1) when it is absent.
     */
    private static CameraCoderBaseView cameraView;

    /**
     * 录制回调
     **/
    private static IRecorderCallBack callBack;
    /**
     * Parent layout filled by onPrepare; its application context is also the one used to register
     * and unregister messageReceiver, so unRegisterReceiver does nothing once this is null.
     */
    private static RelativeLayout container;
    /**
     * osdClass and osdBuilder are mutually exclusive: each register method clears the other before
     * storing its own.
     */
    private static Class<?> osdClass;
    private static OSDBuilder osdBuilder;

    private static String anchorImgPath;
    /**
     * 是否为本地mp4录制
     **/
    static boolean directLive = false;
    /**
     * Live session id from the uid service. The empty string means a finished or failed live; null
     * means reset by resetLiveState or startDirectRecord. It is passed to LiveUtils for end, pause
     * and reconnection reports.
     */
    private static String liveId;
    /**
     * Current push address; reconnectLive can only retry while it is non-empty, and finishLive and
     * onLiveHostError set it to the empty string.
     */
    private static String livingRtmp;
    /**
     * Set by initilize; broadcasts and the fallback for saveLiveState go through it, so result
     * broadcasts are silently skipped while it is null.
     */
    private static Context context;
    private static String appKey;
    private static String appSecret;
    private static IRecorderPreivewCallBack previewCallBack;
    /**
     * Boxed flag set by enableFaceUnity and reset by onExit.
     */
    static Boolean faceUnityEnabled = false;
    private static IRecorderTextureCallBack textureCallBack;
    public static String TAG = "RecorderManager";

    /**
     * 是否打开调试,
     **/
    private static boolean debugEnabled;

    /**
     * Stores the flag and passes it on to LogUtil, so library logging follows the same switch.
     */
    public static void setDebugable(boolean is) {
        debugEnabled = is;
        LogUtil.enableDebug(debugEnabled);
    }

    public static boolean isDebugable() {
        return debugEnabled;
    }

    @SuppressLint("NewApi")
    private static CameraCoderBaseView createCameraView(Context context) {
        boolean keeExternal = false;
        boolean keepCamera = false;
        boolean isKeepRecord = false;
        if (CoreUtils.hasJELLY_BEAN_MR2()) {
            if (CoreUtils.getTargetSdk(context) >= android.os.Build.VERSION_CODES.M && CoreUtils.hasM()) {
                StringBuffer sb = new StringBuffer();
                sb.append("未获得");
                if (context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    keeExternal = true;
                    sb.append("存储");
                }
                if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    keepCamera = true;
                    // The separator is added only when an earlier name was written. Example: with
                    // storage and audio missing, the text becomes 未获得存储、录音权限，前往系统设置打开权限.
                    if (keeExternal) {
                        sb.append("、");
                    }
                    sb.append("相机");
                }

                if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    isKeepRecord = true;
                    if (keeExternal || keepCamera) {
                        sb.append("、");
                    }
                    sb.append("录音");
                }


                // With callBack null, a missing permission produces neither a message nor a view.
                if (keeExternal || keepCamera || isKeepRecord) {
                    if (callBack != null) {
                        sb.append("权限，前往系统设置打开权限");
                        callBack.onPermissionFailed(-101, sb.toString());
                    }
                } else {
                    cameraView = new CameraCoderTextureView(context);
                }
            } else {
                cameraView = new CameraCoderTextureView(context);
            }
        } else {
            cameraView = new CameraCoderView(context);
        }
        return cameraView;
    }

    /**
     * A null container is only logged, and all state is left untouched. Otherwise the callback and
     * container are stored and the container is emptied before the new view is added full size.
     * The receiver is registered only when a callback is given, because every receiver method only
     * forwards to callBack.
     */
    public static void onPrepare(RelativeLayout container,
                                 IRecorderCallBack callBack) {
        if (container == null) {
            android.util.Log.e("onPrepare", "父容器不能为null");
            return;
        }
        RecorderManager.callBack = callBack;
        RecorderManager.container = container;
        // Clears the container first so a view from an earlier onPrepare is detached before the
        // new one is added.
        RecorderManager.container.removeAllViews();
        createCameraView(container.getContext());

        if (cameraView != null) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            RecorderManager.container.addView(cameraView, lp);
        }

        if (mediaPlayerList == null) {
            mediaPlayerList = new ArrayList<RdMediaPlayer>();
        }
        // Must run before the registration below, because messageReceiver stays null until
        // ensureListener builds it.
        ensureListener();

        if (RecorderManager.callBack != null) {
            // The flag is set before registering so that unRegisterReceiver knows there is
            // something to undo.
            receiverRegistered = true;
            registerAppReceiver(RecorderManager.container.getContext().getApplicationContext(), messageReceiver, new IntentFilter("com.rd.recorder.RECORDER_MESSAGE"));
        }
    }

    /**
     * On TIRAMISU and later the receiver is registered with RECEIVER_NOT_EXPORTED, so only
     * broadcasts from this app reach it; older platforms use the plain two-argument overload.
     */
    private static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Releases and drops the view and empties the container. The receiver is unregistered only
     * when a container exists. callBack and container are kept, so a later onPrepare can rebuild
     * the view.
     */
    public static void recycleCameraView() {
        if (cameraView != null) {
            cameraView.release();
            cameraView = null;
        }

        if (container != null) {
            container.removeAllViews();
            unRegisterReceiver();
        }
    }

    /**
     * While recording to a non-empty push address, the view is left running through the
     * orientation change; in every other case onRelease is called on it.
     */
    public static void onOrientationChanged() {
        if (cameraView != null) {
            if (cameraView.isRecordingActive() && !TextUtils.isEmpty(livingRtmp)) {

            } else {
                cameraView.onRelease();
            }
        }
    }

    /**
     * Built once by ensureListener and set to null by onExit; notifyScreenShot and
     * notifyRecordEvent call it directly instead of going through a broadcast.
     */
    private static RecorderMessageReceiver messageReceiver = null;
    /**
     * True from a start request until the next onCameraStart. It tells a first connection,
     * reported as onRecordBegin, apart from a reconnection, reported as onReconnection.
     */
    static boolean liveStarting = false;
    /**
     * Chat room id from the uid response. It is the empty string after a host error and null after
     * a reset or finishLive(true).
     */
    static String chatRoomId = null;
    /**
     * One-shot receiver registered by startLive for uid lives. On the matching action it reads the
     * pushrtmpdata extra, hands it to handleRtmpResponse and unregisters itself.
     */
    private static BroadcastReceiver rtmpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("thisrdjnirtmp推流地址")) {
                String responseStr = intent.getStringExtra("pushrtmpdata");
                handleRtmpResponse(responseStr);
                context.unregisterReceiver(rtmpReceiver);
            }
        }
    };

    /**
     * Gates the one-time 准备重连! broadcast and the LiveUtils reconnection report for each reconnect
     * episode. onCameraFailed sets it back to true on code -10.
     */
    private static boolean firstReconnect = true;
    /**
     * True while a push is started or being retried. It keeps reconnectCheck rescheduling even
     * while the view is not recording.
     */
    private static boolean reconnecting = false;
    /**
     * Heartbeat first posted 10 s after startRtmpLive. It repeats every 60,000 ms while
     * reconnecting or living, and reports a reconnection for uid lives (not local recording and
     * liveId non-empty). Once neither condition holds, it stops rescheduling.
     */
    private static Runnable reconnectCheck = new Runnable() {
        @Override
        public void run() {
            if (reconnecting || isLiving()) {
                if (!directLive && !TextUtils.isEmpty(liveId)) {
                    LiveUtils.setReconnection(liveId);
                }
                // Removing pending copies before posting leaves exactly one queued. If
                // scheduleReconnectCheck posted twice, the first run removes the other and posts a
                // single successor.
                handler.removeCallbacks(this);
                handler.postDelayed(reconnectCheck, 60 * 1000);
            } else {
                handler.removeCallbacks(this);
            }
        }
    };

    // 重连超时后仍未在直播则强制结束
    private static Runnable forcedExitRunnable = new Runnable() {
        // Posted 15 s ahead by reconnectLive and cancelled by most receiver callbacks. If it fires
        // while the view is not recording, reconnection is given up through stopRecordInternal
        // with free and manual set, which also ends the live.
        @Override
        public void run() {
            if (!isLiving()) {
                reconnecting = false;
                // Here toString() is the anonymous Runnable's own, not the manager's.
                ErrorLogger.writeLog(toString() + "onForcedExitRunnable--" + reconnecting + isLiving());
                stopRecordInternal(RECORDER_SOURCE_TYPE_CAMERA, true, true);
            }
        }
    };

    /**
     * The receiver built here is the single place where recorder broadcasts turn into callBack
     * calls and live-state changes. Its two counters are per receiver, so they survive across
     * sessions until onExit sets messageReceiver to null.
     */
    private static void ensureListener() {
        if (messageReceiver == null) {
            messageReceiver = new RecorderMessageReceiver() {
                // Largest position already forwarded. onGetRecordStatus drops any position that is
                // not larger, and begin and failure events reset it to 0 so a new session starts
                // counting again.
                private long lastStatus = 0;
                // Wall-clock time in milliseconds of the last onCameraStart; onGetRecordStatus
                // subtracts it to work out the push delay.
                private long beginTime = 0;

                // While uploadPending is set, the shot is the automatic thumbnail for a live
                // start: the flag is consumed and the message is treated as the file path to
                // upload. Otherwise the result goes to the callback only if it implements
                // IRecorderCallBackShot.
                @Override
                public void onScreenShot(Context context, int code, String message) {
                    if (uploadPending) {
                        // Cleared before uploading so that one live start uploads one thumbnail.
                        uploadPending = false;
                        onUploadPic(message);
                    } else if (callBack != null && (callBack instanceof IRecorderCallBackShot)) {
                        ((IRecorderCallBackShot) callBack).onScreenShot(code, message);
                    }
                }

                @Override
                public void onPrepare(Context context) {
                }

                @Override
                public void onRecordStart(Context context, int code, String message) {
                }

                @Override
                public void onRecordFailed(Context context, int successed,
                                          String message) {
                    // Local recording failure; the status counter is reset so the next session's
                    // first position is not dropped.
                    ErrorLogger.writeLog(toString() + "onLocalRecordFailed->" + successed + ",.,," + message);
                    lastStatus = 0;
                    if (callBack != null) {
                        callBack.onRecordFailed(successed, message);
                    }
                }

                @Override
                public void onRecordEnd(Context context, int code, String message) {
                    if (callBack != null) {
                        callBack.onRecordEnd(code, message);
                    }
                }

                @Override
                public void onRecordBegin(Context context, int successed, String message) {
                    // A new local session begins, so progress positions start again from 0.
                    lastStatus = 0;
                    if (callBack != null) {
                        callBack.onRecordBegin(successed, message);
                    }
                }

                // Decision for a failed push. With no network (type 0), the live is ended and
                // reported, and code -10 gets a network-lost text. With a network and code -10,
                // the duration limiter starts and either decides on its own or through the anchor.
                // Any other code ends the live. Example: code -10, type 1, no anchor, checkLimit()
                // returns -1, so finishLive(true) runs and onRecordFailed(-10, message) is called.
                @Override
                public void onCameraFailed(Context context, int code, String message) {
                    // A failure report counts as an answer to a reconnect attempt, so the pending
                    // forced exit is dropped.
                    handler.removeCallbacks(forcedExitRunnable);
                    beginTime = 0;
                    lastStatus = 0;
                    int type = CoreUtils.checkNetworkInfo(context.getApplicationContext());
                    String errInfo = message;
                    // A network type of 0 is treated as no connection here, as in onCameraStart.
                    if (code == -10 && type == 0) {
                        errInfo = "网络断开,直播已中断!";
                    }
                    if (type == 0) {
                        finishLive(true);
                        if (callBack != null) {
                            callBack.onRecordFailed(code, errInfo);
                        }
                    } else {
                        if (code == -10) {
                            // Re-arms the one-time reconnect notice for the retry episode this
                            // failure opens.
                            firstReconnect = true;
                            RecordDurationLimiter.start();
                            if (anchor == null) {
                                if (RecordDurationLimiter.checkLimit() == -1) {
                                    finishLive(true);
                                    if (callBack != null) {
                                        callBack.onRecordFailed(code, errInfo);
                                    }
                                }
                            } else {
                                // The anchor check runs on the thread pool, off the thread that
                                // delivered this callback.
                                ThreadPoolUtils.execute(new RepushTask(code, errInfo));
                            }
                        } else {
                            finishLive(true);
                            if (callBack != null) {
                                callBack.onRecordFailed(code, errInfo);
                            }
                        }
                    }
                }

                // Carries the original failure code and text to the pool thread, so a later
                // give-up reports the same values that onCameraFailed received.
                class RepushTask implements Runnable {

                    private int code;
                    private String errorMessage;

                    public RepushTask(int code, String errorMessage) {
                        super();
                        this.code = code;
                        this.errorMessage = errorMessage;
                    }

                    @Override
                    public void run() {
                        // When the anchor refuses, nothing further happens here; the live is
                        // neither ended nor reported.
                        if (anchor.canRepush()) {
                            if (RecordDurationLimiter.checkLimit() == -1) {
                                finishLive(true);
                                if (callBack != null) {
                                    callBack.onRecordFailed(code, errorMessage);
                                }
                            }
                        }
                    }

                }

                @Override
                public void onCameraEnd(Context context, int code, String message) {
                    // The push ended, so any pending forced exit is cancelled before the end is
                    // reported.
                    handler.removeCallbacks(forcedExitRunnable);
                    ErrorLogger.writeLog(toString() + "onLiveRecordEnd" + code + ",.,," + message);
                    if (callBack != null) {
                        callBack.onRecordEnd(code, message);
                    }
                }

                @Override
                public void onCameraStart(Context context, int code, String message) {
                    // Any start result answers the reconnect attempt, so the forced exit is
                    // cancelled and the progress baseline restarts from now.
                    handler.removeCallbacks(forcedExitRunnable);
                    beginTime = System.currentTimeMillis();
                    lastStatus = 0;
                    if (uploadPending) {
                        // The automatic thumbnail is taken with the video config's height passed
                        // as the shot width and its width as the shot height, at quality 60.
                        String shotPath = RecorderUtils.createPath("jpg");
                        CameraParameters parameters = configHolder.getVideoConfig();
                        screenshot(true, shotPath, parameters.getHeight(), parameters.getWidth(), 60);
                    }
                    // Codes of 1 or more are success. On a first start the callback gets
                    // onRecordBegin; after a reconnect it gets onReconnection(3, 重连成功!), but only
                    // when it implements IRecorderListener.
                    if (code >= 1) {
                        if (liveStarting) {
                            if (callBack != null) {
                                callBack.onRecordBegin(code, message);
                            }
                        } else {
                            if (callBack != null && (callBack instanceof IRecorderListener)) {
                                ((IRecorderListener) callBack).onReconnection(3, "重连成功!");
                            }
                        }
                    } else {
                        int type = CoreUtils.checkNetworkInfo(context.getApplicationContext());
                        // Message choice with no network: code -10 gives 网络断开,无法直播!, code -8 gives
                        // 网络已断开,无法直播!, and any other code gives 网络断开,直播已中断!. With a network, the
                        // original message is kept.
                        String errInfo = type == 0 ? "网络断开,直播已中断!" : message;
                        if (code == -10) {
                            if (type == 0) {
                                errInfo = "网络断开,无法直播!";
                            }
                        } else if (code == -8) {
                            if (type == 0) {
                                errInfo = "网络已断开,无法直播!";
                            }
                        }
                        // With no network, the failure goes out as onRecordBegin with the negative
                        // code and the live is not ended here.
                        if (type == 0) {// 无网络
                            ErrorLogger.writeLog(toString() + "onLiveRecordBegin" + code + ",.,," + errInfo + "-UNCONNECTED");
                            if (callBack != null) {
                                callBack.onRecordBegin(code, errInfo);
                            }
                        } else if (liveStarting || code != -8) {
                            finishLive(true);
                        } else {
                            if (anchor == null) {
                                RecordDurationLimiter.checkLimit();
                            } else {
                                ThreadPoolUtils.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (anchor.canRepush()) {
                                            RecordDurationLimiter.checkLimit();
                                        }
                                    }
                                });
                            }
                        }
                    }
                    // Cleared after every start result, so all later onCameraStart calls count as
                    // reconnections.
                    if (liveStarting) {
                        liveStarting = false;
                    }
                }

                @Override
                public void onGetRecordStatus(Context context, int position,
                                              int duration) {
                    // The delay is the time since onCameraStart less the reported position,
                    // clamped at 0, and always 0 for local recording. Example: beginTime 10,000,
                    // now 15,300, position 5,000 gives a delay of 300; a repeated position of
                    // 5,000 is dropped.
                    if (position > lastStatus) {
                        lastStatus = position;
                        long delay = directLive ? 0 : (int) (System.currentTimeMillis()
                                - beginTime - position);
                        if (delay < 0) {
                            delay = 0;
                        }
                        if (callBack != null) {
                            callBack.onGetRecordStatus(position, duration,
                                    (int) delay);
                        }
                    }
                }

                @Override
                public void onPrepared(int code, String message) {
                    // The camera answered, so any pending forced exit is cancelled before
                    // callBack.onCamera is called.
                    handler.removeCallbacks(forcedExitRunnable);
                    if (callBack != null) {
                        callBack.onCamera(code, message);
                    }

                }

                // Any permission failure ends the live and reports its type as the failure code;
                // the switch has only the default case.
                @Override
                public void onPermissionFailed(int type, String message) {
                    handler.removeCallbacks(forcedExitRunnable);
                    ErrorLogger.writeLog(toString() + "onError->" + type + ",.,," + message);
                    finishLive(true);
                    if (callBack != null) {
                        switch (type) {
                            default:
                                callBack.onRecordFailed(type, message);
                                break;
                        }
                    }
                }

                // Type -23 ends the live; every other type leaves it running. In both cases the
                // type and message reach the callback as onReconnection when it implements
                // IRecorderListener.
                @Override
                public void onUnsupported(int type, String message) {
                    handler.removeCallbacks(forcedExitRunnable);
                    switch (type) {
                        case -23:
                            finishLive(true);
                            break;
                        default:
                            break;
                    }
                    if (callBack != null && (callBack instanceof IRecorderListener)) {
                        ((IRecorderListener) callBack).onReconnection(type, message);
                    }
                }

                @Override
                public void onReleased() {

                }

            };
        }
    }

    /**
     * Centre-crops the preview of a CameraCoderView by giving the container negative padding on
     * one axis. Width and height are swapped when the camera rotation is 90 or 270. If the video
     * is relatively taller than the container, the top and bottom overflow; otherwise the left and
     * right do.
     */
    private static void adjustPreviewPadding() {

        if (cameraView == null || !(cameraView instanceof CameraCoderView) || container == null) {
            return;
        }
        int widthGl = container.getWidth();
        int heightGl = container.getHeight();
        CameraParameters mGlCameraParameters = cameraView.getCameraParams();
        int videoWidth = mGlCameraParameters.getWidth();
        int videoHeiht = mGlCameraParameters.getHeight();

        if (cameraView.getCameraRotation() % 180 != 0) {
            videoWidth = mGlCameraParameters.getHeight();
            videoHeiht = mGlCameraParameters.getWidth();

        }
        float sizeglVideo = (float) (videoHeiht / (videoWidth + 0.0));
        float sizegl = (float) (heightGl / (widthGl + 0.0));
        Rect rect = new Rect();
        // Example for the else branch: container 1080x1920 (ratio 1.778), video 480x640 (1.333).
        // The video ratio is smaller, so its scaled width is 1920/640×480 = 1440, the padding is
        // (1440−1080)/2 = 180, and left and right become -180.
        if (sizeglVideo > sizegl) {
            int padding = ((int) (videoHeiht * (widthGl / (videoWidth + 0.0))) - heightGl) / 2;
            rect.top = -padding;
            rect.bottom = -padding;
        } else {
            int padding = ((int) ((float) (heightGl / (videoHeiht + 0.0)) * videoWidth) - widthGl) / 2;
            rect.left = -padding;
            rect.right = -padding;
        }
        container.setPadding(rect.left, rect.top, rect.right, rect.bottom);
    }


    public static void setOrientation(int orientation) {
        if (cameraView != null) cameraView.setOrientation(orientation);
    }

    public static boolean switchCamera() {
        // Without a view this returns false without trying to switch.
        return cameraView != null ? cameraView.switchCamera() : false;
    }

    /**
     * 视频尺寸重新布局
     */
    static void updatePadding() {
        adjustPreviewPadding();
    }

    /**
     * Only the texture view supports beautify. With any other view, or no view, the request is
     * dropped and the stored config does not change either.
     */
    public static void enableBeautify(boolean enable) {
        if (cameraView != null && cameraView instanceof CameraCoderTextureView) {
            getConfigHolder().setEnableBeautify(enable);
            ((CameraCoderTextureView) cameraView).setBeautifyEnabled(enable);
        }
    }

    public static boolean isBeautifyEnabled() {
        return getConfigHolder().isEnableBeautify();
    }

    /**
     * Decided by the current view's class, or by platform level alone when no view exists yet.
     */
    public static boolean isSupportBeautify() {
        return isAdvancedCameraSupported();
    }

    public static void setCameraZoomHandler(ICameraZoomHandler cameraZoomHandler) {
        if (cameraView != null)
            cameraView.setZoomHandler(cameraZoomHandler);
    }

    public static boolean isFaceFront() {
        return cameraView == null ? false : cameraView.getCameraParams().isFrontCamera();
    }

    public static boolean getFlashMode() {
        return cameraView == null ? false : cameraView.isFlashOn();
    }

    public static boolean setFlashMode(boolean enable) {
        return cameraView == null ? false : cameraView.setFlashOn(enable);
    }

    public static List<String> getSupportedColorEffects() {
        // Null when no view exists, as distinct from an empty list.
        return cameraView == null ? null : cameraView.getSupportedPreviewModes();
    }

    public static void setColorEffect(String type) {
        if (cameraView != null) {
            cameraView.setColorEffect(type);
        }
    }

    public static void setColorEffect(String colorEffectType, String rangeType,
                                      double value) {
        // The range-based filter exists only on the texture view; otherwise the call does nothing.
        if (cameraView != null && cameraView instanceof CameraCoderTextureView) {
            ((CameraCoderTextureView) cameraView).setTransitionFilter(colorEffectType,
                    rangeType, value);
        }
    }

    public static void initilize(Context context, String key, String secret,
                                 String appkey, String appSecret) {
        // Same as the full initializer, but the authorization result is discarded.
        initilize(context, key, secret, appkey, appSecret, null);
    }

    public static boolean initilize(Context context, String key, String secret,
                                    String appkey, String appSecret, String tag) {
        RecorderManager.context = context;
        CoreUtils.init(RecorderManager.context);
        CpuInfoReader.readCpuAllInfo();
        if (CoreUtils.hasJellyBean()) {
            loadNativeLibs();
        }
        boolean checkAuth = checkAuth(key, secret, appkey, appSecret, context.getPackageName());
        RecorderUtils.init(tag);
        return checkAuth;
    }

    public static boolean initilize(Context context,
                                    String appkey, String appSecret, String tag) {
        // Passes no key or secret; only appkey and appSecret take part in authorization.
        return initilize(context, null, null, appkey, appSecret, tag);
    }


    public static boolean checkAuth(String key, String secret, String appkey, String appSecret, String packageName) {
        // key, secret and packageName are accepted but not passed on; only appkey and appSecret
        // decide the result.
        boolean authorize = authorize(appkey, appSecret, packageName);
        return authorize;
    }

    private static boolean authorize(String appkey, String appSecret,
                                     String packageName) {
        boolean authorize = false;
        if (!TextUtils.isEmpty(appkey) && !TextUtils.isEmpty(appSecret)) {
            appKey = appkey;
            if (appSecret.length() > 32) {
                RecorderManager.appSecret = appSecret.substring(0, 32);
            } else {
                RecorderManager.appSecret = appSecret;
            }
            RdAuth.init(context, appkey, appSecret);
            try {
                Class.forName("b.x");
                LiveUtils.initApp(context, appKey, RecorderManager.appSecret);
            } catch (Exception e) {
            }
            authorize = true;
        } else {
            Log.e("Manager->checkAuth", "appkey or appSecret is null");
        }
        return authorize;
    }

    /**
     * Registers a builder class, instantiated per call by createOsdBuilder. OSD on the view is
     * turned on when a class is given and off for null, which clears both registrations.
     */
    public static void registerOSDBuilder(Class<?> clazz) {
        osdBuilder = null;
        osdClass = clazz;
        if (cameraView != null) {
            if (osdClass != null || osdBuilder != null) {
                cameraView.setOsdEnabled(true);
            } else {
                cameraView.setOsdEnabled(false);
            }
        }
    }

    /**
     * Registers a shared builder instance, which createOsdBuilder hands back as is; null clears
     * both registrations and disables OSD on the view.
     */
    public static void registerOSD(OSDBuilder osdBuilder) {
        osdClass = null;
        RecorderManager.osdBuilder = osdBuilder;
        if (cameraView != null) {
            if (osdClass != null || RecorderManager.osdBuilder != null) {
                cameraView.setOsdEnabled(true);
            } else {
                cameraView.setOsdEnabled(false);
            }
        }
    }

    /**
     * Unlike isRegistedOsd, this also needs a current view.
     */
    public static boolean isOsded() {
        return (osdClass != null && cameraView != null)
                || (osdBuilder != null && cameraView != null);
    }

    /**
     * 是否注册了osd
     */
    public static boolean isRegistedOsd() {
        return (osdClass != null || osdBuilder != null);
    }

    /**
     * For a registered class, a new builder is built each call through its (Context) constructor;
     * a reflection failure is printed and null is returned. A registered instance is returned as
     * is. With neither, the result is null.
     */
    static OSDBuilder createOsdBuilder(Context context) {
        if (osdClass != null) {
            try {
                OSDBuilder builder = (OSDBuilder) osdClass.getConstructor(Context.class).newInstance(context);
                return builder;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (osdBuilder != null) {
            return osdBuilder;
        }
        return null;
    }

    /**
     * Returns only an instance registered through registerOSD; a class registration gives null
     * here.
     */
    static OSDBuilder getRegisteredOsd() {
        if (osdBuilder != null) {
            return osdBuilder;
        }
        return null;
    }

    /**
     * 默认编码设置,请使用{@link #setEncoderConfig(RecorderConfig)}
     */
    @Deprecated
    public static void setEncoderConfig(LiveConfig liveConfig) {
        if (liveConfig != null) {
            // Always asks for hardware encoding; setEncoderParams still turns it off below
            // JELLY_BEAN_MR2.
            RecorderManager.setEncoderParams(liveConfig.getOutHeight(), liveConfig.getOutWidth(), liveConfig.getFrameRate(), liveConfig.getLiveBit(), true, liveConfig.getKeyFrameTime());
            getConfigHolder().setEnableFront(liveConfig.isFront());
            getConfigHolder().setEnableBeautify(liveConfig.isEnableBeautify());
            getConfigHolder().setEnableFrontMirror(liveConfig.isEnableFrontMirror());
            getConfigHolder().setEnableAutoFocus(liveConfig.isEnableAutoFocus());
            getConfigHolder().setEnableAutoFocusRecording(liveConfig.isEnableAutoFocusRecording());
        }
    }

    /**
     * 默认编码设置
     */
    public static void setEncoderConfig(RecorderConfig recorderConfig) {
        if (recorderConfig != null) {
            // The input is copied into a DefaultRecorderConfig, so its video and audio parts come
            // back with that class's handling. The encoder parameters are applied first, then the
            // camera flags and audio settings go into the shared holder.
            DefaultRecorderConfig define = new DefaultRecorderConfig();
             define.copyFrom(recorderConfig);

            CameraParameters parameters = define.getVideoConfig();
            RecorderManager.setEncoderParams(parameters.getOutHeight(), parameters.getOutWidth(), parameters.getFrameRate(),
                    parameters.getBitrate(), true, recorderConfig.getKeyFrameTime());
            getConfigHolder().setEnableFront(recorderConfig.isEnableFront());
            getConfigHolder().setEnableBeautify(recorderConfig.isEnableBeautify());
            getConfigHolder().setEnableFrontMirror(recorderConfig.isEnableFrontMirror());
            getConfigHolder().setEnableAutoFocus(recorderConfig.isEnableAutoFocus());
            getConfigHolder().setEnableAutoFocusRecording(recorderConfig.isEnableAutoFocusRecording());
            AudioConfig audioConfig = define.getAudioConfig();
            getConfigHolder().setAudioEncodingParameters(audioConfig.getNumChannels(), audioConfig.getInSamplerate(), audioConfig.getBitrate());
        }
    }

    private static void setEncoderParams(int outHeight, int outWidth, int outFrameRate,
                                         int outBitrate, boolean isHardWareEncoder, int keyFrameTime) {
        DefaultRecorderConfig define = new DefaultRecorderConfig();
        CameraParameters encodeParam = new CameraParameters();
        int valideFps = Math.min(30, outFrameRate);
        encodeParam.setFrameRate(valideFps);
        encodeParam.setBitrate(outBitrate);
        encodeParam.setKeyFrameTime(keyFrameTime);
        if (CoreUtils.hasJELLY_BEAN_MR2()) {
            if (outWidth != outHeight) {
                if (CoreUtils.hasKitKat()) {
                    encodeParam.setCameraSize(1280, 720);
                } else {
                    encodeParam.setCameraSize(640, 480);
                }
            } else {
                encodeParam.setCameraSize(640, 480);
            }
            encodeParam.setOutSize(outHeight, outWidth);
        } else {
            encodeParam.setCameraSize(640, 480);
            encodeParam.setOutSize(encodeParam.getWidth(), encodeParam.getHeight());
        }
        define.setCameraParameters(encodeParam);
        define.setEnableHW(!CoreUtils.hasJELLY_BEAN_MR2() ? false : isHardWareEncoder);
        configHolder.copyFrom(define);
        // The preview is rebuilt only on a texture view that is neither recording nor preparing;
        // otherwise new settings wait until the preview next restarts.
        if (cameraView != null && !isLiving() && !isPreparing()) {
            // 录制状态下不允许重置
            if (cameraView instanceof CameraCoderTextureView) {
                cameraView.resetPreviewConfig();
            }
        }
    }

    /**
     * 获取预览视频的大小
     *
     * @return 0/width,1/height,2/view width,3/view height
     */
    public static int[] getPreviewVideoViewSize() {
        // Returns the video size, swapped when the rotation is 90 or 270, followed by the view's
        // own size. Example: rotation 90 with params 1280x720 gives [720, 1280, viewWidth,
        // viewHeight]. Null means no view or no camera params.
        if (cameraView != null) {
            CameraParameters mGlCameraParameters = cameraView.getCameraParams();
            if (mGlCameraParameters != null) {
                int width = 0;
                int height = 0;
                if (cameraView.getCameraRotation() % 180 != 0) {
                    width = mGlCameraParameters.getHeight();
                    height = mGlCameraParameters.getWidth();
                } else {
                    width = mGlCameraParameters.getWidth();
                    height = mGlCameraParameters.getHeight();
                }
                int[] size = new int[4];
                size[0] = width;
                size[1] = height;
                size[2] = cameraView.getWidth();
                size[3] = cameraView.getHeight();
                return size;
            }
        }
        return null;

    }

    private static void startLocalRecord(String rtmpUrl) {
        // Records the address as livingRtmp before starting, so reconnectLive can reuse it;
        // direct_type 1 is the push mode, while startDirectRecord uses 2.
        livingRtmp = rtmpUrl;
        startRecord(RECORDER_SOURCE_TYPE_CAMERA, 1,
                rtmpUrl);
    }

    /**
     * 暂停视频录制,只有在本地录制时有效
     *
     * @return 无法暂停时返回-1
     */
    public static int onPauseLocal() {
        // Applies only to local recording that is active and not already paused; then the view's
        // recorder state is returned, and -1 otherwise.
        if (directLive && cameraView != null && cameraView.isRecordingActive() && !cameraView.isPaused()) {
            return cameraView.getRecorderState();
        }
        return -1;
    }

    @Deprecated
    public static int onPasueLocal() {
        return onPauseLocal();
    }

    /**
     * 继续视频录制,只有在本地录制时有效
     *
     * @return 无法继续时返回-1
     */
    public static int onContinueLocal() {
        // Mirror of onPauseLocal: applies only to active local recording that is paused, and
        // returns the view's record status, or -1.
        if (directLive && cameraView != null && cameraView.isRecordingActive() && cameraView.isPaused()) {
            return cameraView.getRecordStatus();
        }
        return -1;
    }

    /**
     * 直播时是否需要截图
     */
    public static void onAutoShotThumb(boolean takeScreenshot) {
        // Read by handleRtmpResponse and passed on as uploadPending, so it only affects uid lives.
        autoShotThumb = takeScreenshot;
    }

    /**
     * Runs at the start of every startLive so flags from the previous session cannot steer the new
     * one.
     */
    private static void resetLiveState() {
        directLive = false;
        uploadPending = false;
        liveId = null;
        livingRtmp = null;
        firstReconnect = true;
        reconnecting = false;
        liveStarting = false;
        chatRoomId = null;
    }

    public static String getAudioPathDeflaut() {
        return "";
    }

    public static double getSpeedDeflaut() {
        return 1.0f;
    }

    /**
     * 开启直播,支持.mp4(绝对路径),uid,rtmp://地址
     *
     * @param liveUrl  本地路径或者Uid或者rtmp地址
     */
    public static void startLive(final String liveUrl, String shareUrl) {
        // The share text is also used as the tag; no audio file, normal speed.
        startLive(liveUrl, shareUrl, shareUrl, "", 1.0);
    }

    /**
     * 开启直播,支持.mp4(绝对路径),uid,rtmp://地址
     *
     * @param liveUrl  本地路径或者Uid或者rtmp地址
     */
    public static void startLive(final String liveUrl, String shareUrl, String tag, String audioPath, double speed) {
        ErrorLogger.writeLog("startLive:" + liveUrl);
        // Uses the stored context, so initilize must have run.
        LiveUtils.initDeviceinfo(context);
        resetLiveState();
        if (TextUtils.isEmpty(liveUrl)) {
            Log.e("startLive", "Invali local path or url");
            return;
        }
        // Either condition alone selects local recording: a path starting with / or a name ending
        // in .mp4.
        if (!liveUrl.startsWith("/") && !liveUrl.endsWith(".mp4")) {
            if (liveUrl.startsWith("rtmp:") || liveUrl.startsWith("rtsp:")) {
                int type = RdAuth.enableLiveBase();
                // The push is refused only when both licences return non-zero. The message depends
                // on the base licence alone: type 1 gives the expired text and any other value
                // gives the not-enabled text.
                if (type != 0 && RdAuth.enableLiveYun() != 0) {
                    if (callBack != null) {
                        if (type == 1) {
                            callBack.onRecordFailed(-1, "Url直播功能已过期,请联系我们");
                        } else {
                            callBack.onRecordFailed(-1, "Url直播功能未开通,请联系我们");
                        }
                    }
                } else {
                    liveStarting = true;
                    startLocalRecord(liveUrl);
                }

            } else {
                int type = RdAuth.enableLiveYun();
                if (type == 0) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // An empty share text becomes 未知 and the tag falls back to it. The bitrate
                        // is sent divided by 1000 (800000 becomes 800), and scale is the view's
                        // preview size as width/height, so a view must already exist.
                        String localTitle = TextUtils.isEmpty(shareUrl) ? "未知" : shareUrl;
                        CameraParameters parameters = getConfigHolder().getVideoConfig();
                        jsonObject.put("title", localTitle);
                        jsonObject.put("content", TextUtils.isEmpty(tag) ? localTitle : tag);
                        jsonObject.put("encode", "1");
                        jsonObject.put("bitrate", parameters.getBitrate() / 1000);
                        int[] sizeStr = cameraView.getPreviewSize2();
                        jsonObject.put("scale", sizeStr[0] + "/" + sizeStr[1]);
                        jsonObject.put("uid", liveUrl);
                        jsonObject.put("os", "2");
                        jsonObject.put("device", LiveUtils.getDeviceInfo());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // A registration failure is only printed; the request is still sent, but its
                    // answer cannot arrive through rtmpReceiver.
                    try {
                        registerAppReceiver(context, rtmpReceiver, new IntentFilter("thisrdjnirtmp推流地址"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    RdAuth.getUidRtmp(jsonObject.toString());
                } else {
                    if (callBack != null) {
                        if (type == 1) {
                            callBack.onRecordFailed(-1, "Uid直播功能已过期,请联系我们");
                        } else {
                            callBack.onRecordFailed(-1, "Uid直播功能未开通,请联系我们");
                        }
                    }
                }

            }
        } else {
            startDirectRecord(liveUrl, audioPath, speed);
        }
    }

    /**
     * An empty response does nothing and notifies no one. Code 200 yields the live id and push
     * address; any other code, or a JSON error, ends in a -24 result through startRtmpLive with a
     * null address.
     */
    private static void handleRtmpResponse(String responseStr) {
        boolean responseNull = TextUtils.isEmpty(responseStr);
        try {
            if (!responseNull) {
                JSONObject jo_body = new JSONObject(responseStr);
                if (jo_body.getInt("code") == 200) {
                    JSONObject jsonData = jo_body.getJSONObject("data");
                    String liveId = jsonData.getString("liveid");
                    String rtmpurl = jsonData.getString("rtmpurl");
                    liveStarting = true;
                    if (!TextUtils.isEmpty(rtmpurl) && rtmpurl.startsWith("rtmp:///live/")) {
                        chatRoomId = "";
                        onLiveHostError("获取推流地址失败,未绑定域名请联系管理员");
                    } else {
                        chatRoomId = jsonData.getString("chatroomid");
                        startRtmpLive(rtmpurl, liveId, autoShotThumb, null);
                    }
                } else {
                    // The server's message, or the empty string, becomes the error text;
                    // startRtmpLive replaces an empty text with 推流地址异常！.
                    startRtmpLive(null, null, false, jo_body.optString("message", ""));
                }

            }
        } catch (JSONException e) {
            startRtmpLive(null, e.getMessage(), false, null);
        }
    }

    /**
     * 设置推流重连时长
     */
    public static void setReconnectionTimeOut(int timeful) {
        // Stored by RecordDurationLimiter; onReconnectTimeout divides its getMaxDuration value by
        // 1000 for the seconds in its message.
        RecordDurationLimiter.setMaxDuration(timeful);
    }

    /**
     * A pending forced exit is dropped and liveStarting is cleared, so success counts as a
     * reconnection. Local recording, or no push address, gives result -22 at once. Otherwise a new
     * 15 s forced exit is armed, the first attempt of an episode broadcasts 准备重连! and reports to
     * LiveUtils, and the push restarts with the same address and live id and no thumbnail.
     */
    static void reconnectLive() {
        handler.removeCallbacks(forcedExitRunnable);
        liveStarting = false;
        if (!reconnecting) {
            reconnecting = true;
        }
        if (directLive || TextUtils.isEmpty(livingRtmp)) {
            if (callBack != null && context != null) {
                sendLiveResult(-22, "重连失败!");
            }
        } else {
            // A reconnect never re-uploads the thumbnail.
            uploadPending = false;
            // If nothing cancels it within 15,000 ms and the view is still not recording,
            // forcedExitRunnable stops the live.
            handler.postDelayed(forcedExitRunnable, 15 * 1000);
            if (firstReconnect) {
                firstReconnect = false;
                if (callBack != null && context != null) {
                    context.sendBroadcast(RecorderMessageReceiver.createCameraIntent("准备重连!"));
                }
                if (!TextUtils.isEmpty(liveId)) {
                    LiveUtils.setReconnection(liveId);
                }
            }
            startRtmpLive(livingRtmp, liveId, false, null);
        }
    }

    /**
     * A non-empty address stores the thumbnail flag and live id, queues the heartbeat and starts
     * the push. reconnecting is set last so the heartbeat keeps running. An empty address clears
     * the live id and sends result -24.
     */
    private static void startRtmpLive(String url, String liveId, boolean uploadPending, String errMsg) {
        RecorderManager.livingRtmp = url;
        if (!TextUtils.isEmpty(RecorderManager.livingRtmp)) {
            RecorderManager.uploadPending = uploadPending;
            RecorderManager.liveId = liveId;
            scheduleReconnectCheck();
            startLocalRecord(RecorderManager.livingRtmp);
            reconnecting = true;
        } else {
            RecorderManager.liveId = "";
            if (callBack != null && context != null) {
                sendLiveResult(-24, TextUtils.isEmpty(errMsg) ? "推流地址异常！" : errMsg);
            }
        }
    }

    /**
     * The address is cleared before logging while liveId is cleared after, so the log line shows
     * the old id with an empty address.
     */
    private static void onLiveHostError(String errMsg) {
        livingRtmp = "";
        ErrorLogger.writeLog("startLiveByJniHostError--->" + liveId + "---" + errMsg + "--->" + livingRtmp);
        liveId = "";
        if (callBack != null && context != null) {
            sendLiveResult(-27, errMsg);
        }
    }

    /**
     * Clears reconnecting first, so the heartbeat stops on its next run even though it is not
     * removed here. The result travels as a camera source broadcast carrying the result and
     * result_info extras.
     */
    private static void sendLiveResult(int errCode, String errMsg) {
        reconnecting = false;
        if (callBack != null && context != null) {
            Intent rtmpFaileIntent = RecorderMessageReceiver.createSourceIntent(
                    RECORDER_SOURCE_TYPE_CAMERA, 1);
            rtmpFaileIntent.putExtra("result", errCode);
            rtmpFaileIntent.putExtra("result_info", errMsg);
            context.sendBroadcast(rtmpFaileIntent);
        }
    }

    /**
     * Local recording: directLive makes the progress delay 0, enables pause and continue, and
     * makes reconnectLive fail with -22. direct_type 2 selects the file mode.
     */
    static void startDirectRecord(String url, String audioPath, double speed) {
        directLive = true;
        liveId = null;
        liveStarting = false;
        firstReconnect = false;
        startRecorder(RECORDER_SOURCE_TYPE_CAMERA,
                2, url, audioPath, speed);
    }

    private static void startRecorder(int recorderType, int direct_type,
                                      String url, String audioPath, double speed) {
        // Only the camera source with an existing view is started. A null audio path becomes the
        // empty string. A RecorderStateException becomes a result broadcast when a callback
        // exists; any other exception is only logged.
        if (recorderType == RECORDER_SOURCE_TYPE_CAMERA) {
            if (cameraView != null) {
                try {
                    if (audioPath == null) audioPath = "";
                    cameraView.startRecord(direct_type, url, audioPath, speed);
                } catch (RecorderStateException e) {
                    if (callBack != null) {
                        sendLiveResult(e.getResult(), e.getMessage());
                    }
                    ErrorLogger.writeThrowable(e);
                } catch (Exception e) {
                    ErrorLogger.writeThrowable(e);
                }
            }
        }
    }

    private static void startRecord(int recorderType, int direct_type,
                                    String rtmpUrl) {
        startRecorder(recorderType, direct_type, rtmpUrl, "", 1.0f);
    }

    static void handleRecordError(final RecorderStateException e) {
        // Same reporting path as startRecorder's catch, for state errors raised outside this
        // class; a null argument is ignored.
        if (e != null) {
            if (callBack != null) {
                sendLiveResult(e.getResult(), e.getMessage());
            }
            ErrorLogger.writeThrowable(e);
        }
    }

    /**
     * 视频静音
     *
     * @param mute true为静音，false为有声音
     */
    public static void setMute(boolean mute) {
        if (cameraView != null) {
            cameraView.setMuted(mute);
        }
    }

    /**
     * 音频是否静音
     */
    public static boolean isMute() {
        return cameraView == null ? false : cameraView.isAudioMuted();
    }

    /**
     * 暂停录制
     */
    public static boolean pauseRecord() {
        // Stops without freeing: finishLive reports a pause and keeps liveId and livingRtmp, so
        // onSaveInstanceState can still store them.
        return stopRecordInternal(RECORDER_SOURCE_TYPE_CAMERA, false, false);
    }

    static void onReconnectTimeout() {
        // Example: a limiter maximum of 30000 gives 重连超时,30秒依然未连接成功!. The live is ended, but the
        // view's recording is not cancelled here.
        sendMessageBroadcast("重连超时," + (RecordDurationLimiter.getMaxDuration() / 1000) + "秒依然未连接成功!");
        finishLive(true);
    }

    private static void scheduleReconnectCheck() {
        // Posts without removing an earlier copy; reconnectCheck collapses duplicates on its first
        // run.
        handler.postDelayed(reconnectCheck, 10 * 1000);
    }

    private static void finishLive(boolean free) {
        // Always stops the heartbeat and both reconnect flags. free reports the end, erases the
        // persisted pair and clears the ids; otherwise LiveUtils is told the live is pausing and
        // the ids are kept for a resume.
        handler.removeCallbacks(reconnectCheck);
        reconnecting = false;
        firstReconnect = false;
        if (free) {
            LiveUtils.setLiveEnd(liveId);
            saveLiveState(context, "", "");
            liveId = "";
            livingRtmp = "";
            chatRoomId = null;
        } else {
            LiveUtils.setLivePausing(liveId);
        }
    }

    public static String getChatRoomId() {
        return chatRoomId;
    }

    static void sendMessageBroadcast(String errMsg) {

        // Skipped without a callback or context, like every other result broadcast here.
        if (callBack != null && context != null) {
            Intent intent = RecorderMessageReceiver
                    .createRecordErrorIntent(errMsg);
            context.sendBroadcast(intent);
        }
    }

    private static boolean stopRecordInternal(int recorderType, boolean free,
                                              boolean isManual) {
        // Local mode is cleared first, so later progress and reconnect handling treat the session
        // as a push. The view's recording is cancelled only while recording or preparing.
        // Otherwise a manual stop, as from forcedExitRunnable, reports -7 直播连接超时!. The return
        // value is the cancel result, or false.
        directLive = false;
        finishLive(free);
        boolean b = false;
        if (cameraView != null && recorderType == RECORDER_SOURCE_TYPE_CAMERA) {
            if (isLiving() || isPreparing()) b = cameraView.cancelRecord();
            else if (isManual) {
                if (callBack != null) {
                    callBack.onRecordFailed(-7, "直播连接超时!");
                }
            }
        }
        return b;
    }


    static DefaultRecorderConfig getConfigHolder() {
        // Guards against a null holder, although the field is also set where it is declared.
        if (configHolder == null) {
            configHolder = new DefaultRecorderConfig();
        }
        return configHolder;
    }

    private static DefaultRecorderConfig configHolder = new DefaultRecorderConfig();

    private static void loadNativeLibs() {

        try {
            System.loadLibrary("RdBase");
            System.loadLibrary("RdVECore");
            System.loadLibrary("LiveRecorder");

        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否在直播中
     */
    public static boolean isLiving() {
        // Living is the view's recording flag, so it also covers local mp4 recording.
        return cameraView != null ? cameraView.isRecordingActive() : false;
    }

    /**
     * 是否在准备流程中
     */
    public static boolean isPreparing() {
        // Preparing is taken from the view's audio-active state.
        return cameraView != null ? cameraView.isAudioActive() : false;
    }


    static int getRtmpUploadTimeout() {
        // The stored seconds are clamped to 1..30 and multiplied by 1,000,000, giving
        // microseconds: 0 becomes 1,000,000, 5 becomes 5,000,000 and 45 becomes 30,000,000.
        int second = Math.min(30, Math.max(rtmpUploadTimeout, 1));
        return second * 1000000;
    }

    /**
     * 设置发送Rtmp包的超时时间
     *
     * @param second 单位为s
     */
    public static void setApiLiveSetRtmpUploadPacketTimeout(int second) {
        // Stored unchecked; the clamp happens only when it is read.
        rtmpUploadTimeout = second;
    }

    /**
     * 开始自动聚焦
     */
    public static void cameraAutoFocus() {
        if (cameraView != null) {
            cameraView.focusCenter();
        }
    }

    /**
     * 对指定位置聚焦
     */
    public static void cameraFocus(int x, int y) {
        if (cameraView != null) {
            cameraView.focusAt(x, y);
        }
    }

    public static int setAnchorLeaveImgPath(final String path) {

        // The path is stored as given and the return value is always 1.
        anchorImgPath = path;
        return 1;
    }

    /**
     * Tracks whether messageReceiver is currently registered, so unregistering happens at most
     * once per registration.
     */
    private static boolean receiverRegistered = false;

    /**
     * 销毁接收器
     */
    public static void unRegisterReceiver() {
        // Needs the container to reach the same application context. The flag is cleared before
        // unregistering, so a failed call is not retried; the exception is only printed.
        if (container != null) {
            if (receiverRegistered) {
                try {
                    receiverRegistered = false;
                    container.getContext().getApplicationContext().unregisterReceiver(messageReceiver);
                    LogUtil.i(TAG, "unRegisterReceiver");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 一些清除工作
     *
     * @deprecated
     */
    @Deprecated
    public static void onExit(Context context) {
        onExit();
    }

    /**
     * 一些清除工作
     */
    public static void onExit() {
        // Order matters: the receiver is unregistered while container and callBack still exist.
        // The view is then released and finishLive(true) erases the persisted live pair, followed
        // by the OSD, face overlay, container, camera target, players and receiver. An exception
        // stops the remaining steps but is only printed.
        try {
            LogUtil.i(TAG, "onExit");
            faceUnityEnabled = false;
            previewCallBack = null;
            textureCallBack = null;
            unRegisterReceiver();
            callBack = null;
            // Reset again in case unRegisterReceiver skipped the reset because there was no
            // container.
            receiverRegistered = false;
            if (cameraView != null) {
                cameraView.release();
                cameraView = null;
            }
            finishLive(true);
            osdClass = null;
            osdBuilder = null;
            FaceOverlayDrawer.setFlashPath((String) null);
            FaceOverlayDrawer.release();
            if (container != null) {
                container.removeAllViews();
                container = null;
            }
            resetCameraTarget();
            if (mediaPlayerList != null) {
                mediaPlayerList.clear();
                mediaPlayerList = null;
            }
            if (mediaPlayerArray != null) {
                mediaPlayerArray = null;
            }
            messageReceiver = null;
            LogUtil.i(TAG, "onExit_over");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both calls only ask the runtime to collect; neither is guaranteed to free the released
        // objects.
        System.gc();
        System.runFinalization();
    }

    /**
     * 本地截图
     *
     * @param shotWidth     缩略图宽度
     * @param shotHeight    缩略图高度
     * @param shotQuality   缩略图质量
     */
    public static void screenshot(boolean uploadPending, String savePath, int shotWidth, int shotHeight, int shotQuality) {
        // The focus-lock flag doubles as a shot-in-progress marker, so a request during a shot is
        // skipped without notice. A RemoteException is turned into a -20 screenshot broadcast.
        if (cameraView != null && !cameraView.isFocusLocked()) {// 正在截图中,排除连续回调
            try {
                takeScreenshot(uploadPending, savePath, shotWidth,
                        shotHeight, shotQuality, true);
            } catch (RemoteException e) {
                Intent shotFailedIntent = RecorderMessageReceiver
                        .createScreenShotIntent(-20, "截图失败");
                context.sendBroadcast(shotFailedIntent);
            }
        }
    }

    private static void takeScreenshot(boolean uploadPending, String savePath,
                                       int shotWidth, int shotHeight,
                                       int shotQuality, boolean withWaterMask) throws RemoteException {
        if (cameraView != null) {
            // Also refuses while a shot is in progress, by throwing a RecorderStateException.
            if (cameraView.isFocusLocked()) {
                throw new RecorderStateException("正在截图中...");
            }
            // The settings are applied under the view's lock and the lock flag is set before
            // takePhoto, so a concurrent request sees the shot as already running. A thumbnail
            // shot also refocuses at the centre first.
            synchronized (cameraView) {
                cameraView.setMirrored(uploadPending);
                cameraView.setOutputPath(savePath);
                cameraView.setFocusLocked(true);
                cameraView.setOutputConfig(shotWidth, shotHeight, shotQuality, withWaterMask);
                if (uploadPending) {
                    cameraView.focusCenter();
                }
                cameraView.takePhoto();
            }
        }
    }


    /**
     * 通知对应程序广播失败问题
     */
    static void sendErrorBroadcast(Context context, int recorderType, RecorderStateException e) {
        // Result -2 sends a bare error intent with only the message. Other results also carry the
        // source type, result code and result_info.
        if (e != null) {
            if (e.getResult() == -2) {
                LogUtil.e(TAG, "setBindResult: " + e.getResult() + "----------" + e.getMessage());
                context.sendBroadcast(RecorderMessageReceiver.createErrorIntent(e.getMessage()));
            } else {
                Intent intent = RecorderMessageReceiver.createErrorIntent(e.getMessage());
                intent.putExtra("recorderSourceType", recorderType);
                intent.putExtra("result", e.getResult());
                intent.putExtra("result_info", e.getMessage());
                context.sendBroadcast(intent);
            }
        }
    }

    /**
     * Delivered on the view's UI thread. callBack is checked again inside the runnable because
     * onExit may clear it before the post runs.
     */
    static void notifyPrepared(final int code, final String msg) {
        if (callBack != null && cameraView != null) {
            cameraView.post(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.onPrepared(code, msg);
                    }
                }
            });

        }
    }

    /**
     * 上传截图文件,空文件则删除
     */
    public static void onUploadPic(final String fakeFileName) {

        // Works only during a uid live. A missing file is ignored, an empty file is deleted, and
        // anything else is uploaded.
        if (!TextUtils.isEmpty(liveId)) {
            File file = new File(fakeFileName);
            if (file.exists()) {
                long length = file.length();
                if (length == 0) {
                    file.delete();
                } else {
                    doUploadpic(fakeFileName);
                }
            }
        }
    }

    /**
     * Null after a reset, empty after an ended live.
     */
    public static String getLiveId() {
        return liveId;
    }

    /**
     * 获取推流地址
     *
     * @return 可能为null,请用TextUtils.isEmpty()判断
     */
    public static String getLivingRtmp() {
        return livingRtmp;
    }

    /**
     * Starts the duration limiter first, then restarts the push from the stored pair without a
     * thumbnail.
     */
    private static void restoreLive(String liveId, String rtmpUrl) {
        RecordDurationLimiter.start();
        startRtmpLive(rtmpUrl, liveId, false, null);
    }

    public static void onSaveInstanceState(Context context) {
        // Persists the current pair as is; after pauseRecord these are still set, while after
        // stopRecord they are empty.
        saveLiveState(context, liveId, livingRtmp);
    }

    public static void onClearData(Context context) {
        // Ends the live with LiveUtils and erases both the fields and the persisted pair, without
        // touching the view.
        LiveUtils.setLiveEnd(liveId);
        liveId = "";
        livingRtmp = "";
        saveLiveState(context, "", "");
    }

    public static String getCurProcessName() {
        // Example result: -pId:1234-.
        return "-pId:" + android.os.Process.myPid() + "-";
    }

    public static void registerAnchor(IAnchor curAnchor) {
        anchor = curAnchor;
    }

    /**
     * Optional. When set, failure handling asks it through canRepush on a pool thread before
     * checking the duration limit.
     */
    private static IAnchor anchor;

    /**
     * Uses the given context, or the stored one when it is null; with neither, nothing is written.
     * commit writes synchronously before returning.
     */
    private static void saveLiveState(Context context, String strliveid,
                                      String strrtmp) {
        SharedPreferences sp = null;
        if (context != null) {
            sp = context.getSharedPreferences("livingConfig", Context.MODE_PRIVATE);
        } else if (RecorderManager.context != null) {
            sp = RecorderManager.context.getSharedPreferences("livingConfig", Context.MODE_PRIVATE);
        }
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("liveidstr", strliveid);
            editor.putString("rtmpstr", strrtmp);
            editor.commit();
        }
    }

    /**
     * 恢复直播状态
     *
     * @return 有无断点直播任务
     */
    public static boolean onRestoreInstanceState(Context context) {
        // The stored pair is read once and cleared before restoring, so a second call finds
        // nothing. A live is resumed only when the stored address is non-empty; the live id may be
        // empty.
        boolean recoverLivingState = false;
        if (context != null) {
            SharedPreferences sp_livingstate = context.getSharedPreferences(
                    "livingConfig", Context.MODE_PRIVATE);
            String liveId = sp_livingstate.getString("liveidstr", "");
            String rtmpStr = sp_livingstate.getString("rtmpstr", "");
            saveLiveState(context, "", "");
            recoverLivingState = !TextUtils.isEmpty(rtmpStr);
            if (recoverLivingState) {
                restoreLive(liveId, rtmpStr);
            }
        }
        return recoverLivingState;
    }

    /**
     * 当前是否处于暂停状态
     */
    public static boolean isLivePausing(Context context) {
        // True only while not recording and with a stored address, that is, after a pause that was
        // saved and not yet restored.
        if (context != null && !isLiving()) {
            SharedPreferences sp = context.getSharedPreferences(
                    "livingConfig", Context.MODE_PRIVATE);
            String rtmpStr = sp.getString("rtmpstr", "");
            return !TextUtils.isEmpty(rtmpStr);
        } else {
            return false;
        }
    }

    public static boolean isPausing() {
        return cameraView != null ? cameraView.isPaused() : false;
    }

    @Deprecated
    public static boolean isPasuing() {
        return isPausing();
    }

    // 直播开始后是否截图并上传
    private static boolean uploadPending = false;

    /**
     * Two steps: ask LiveUtils for an upload path with the answer on the main looper, then post
     * the file from a pool thread. The local file is deleted only when a non-empty object key
     * comes back; a failed or non-200 answer leaves it in place.
     */
    public static void doUploadpic(final String fakeImgPath) {

        LiveUtils.getuploadpath(new AsyncHttpResponseHandler(
                Looper.getMainLooper()) {
            @Override
            public void onSuccess(String pathres) {
                try {
                    JSONObject jo = new JSONObject(pathres);
                    if (jo != null && jo.getInt("code") == 200) {
                        JSONObject jsonValue = jo.getJSONObject("data");
                        final String uploadpath = jsonValue.getString("path");
                        ThreadPoolUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                String obsObjectKey = LiveUtils.postFile(
                                        uploadpath, fakeImgPath, liveId);
                                if (!TextUtils.isEmpty(obsObjectKey)) {
                                    File fakeFile = new File(fakeImgPath);
                                    fakeFile.delete();
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }, liveId);

    }

    public static void getLivingUid(AsyncHttpResponseHandler asyncHttpResponseHandler, String liveId) {
        // Forwards the handler and id to LiveUtils unchanged.
        LiveUtils.getUserinfo(asyncHttpResponseHandler, liveId);
    }

    /**
     * Posted to the view's thread and fed into onGetRecordStatus as position and duration, so
     * positions that do not grow are dropped there. It needs a view to exist.
     */
    static void notifyScreenShot(final int successed, final int direcly) {

        cameraView.post(new Runnable() {
            @Override
            public void run() {
                if (messageReceiver != null) {
                    messageReceiver.onGetRecordStatus(context, successed, direcly);
                }
            }
        });

    }

    /**
     * Only when beautify is supported and enabled. With no view the setting is stored for later
     * and true is returned. A texture view refreshes its renderer unless recording, in which case
     * false is returned but the stored setting has already changed.
     */
    public static boolean enableDeviceLowBeautify(boolean value) {
        if (isSupportBeautify() && getConfigHolder().isEnableBeautify()) {
            getConfigHolder().setEnableLowBeautify(value);
            if (cameraView == null) {
                return true;
            }
            if (cameraView instanceof CameraCoderTextureView) {
                if (!cameraView.isRecordingActive()) {
                    ((CameraCoderTextureView) cameraView).refreshRenderer();
                    return true;
                } else {
                    LogUtil.e("setDeviceLevel", "直播中,无法切换分辨率");
                }
            }

        }
        return false;
    }

    /**
     * Always stores the setting. A texture view restarts its preview unless recording; with no
     * view, true means the setting applies once a view is created.
     */
    static boolean setLowPreview(boolean value) {
        getConfigHolder().setEnableLowPreview(value);
        if (cameraView == null) {
            return true;
        }
        if (cameraView instanceof CameraCoderTextureView) {
            if (!cameraView.isRecordingActive()) {
                ((CameraCoderTextureView) cameraView).restartPreview();
                return true;
            } else {
                LogUtil.e("enableDeviceLowPreview", "录制中,无法切换分辨率");
            }

        }
        return false;
    }

    public static boolean isDeviceLowBeautifyEnabled() {
        return getConfigHolder().isEnableLowBeautify();
    }

    /**
     * 美颜强度 1-5
     */
    public static void setBeautifyLevel(int level) {
        if (isSupportBeautify()) {
            // Clamped to 1..5 (0 becomes 1, 9 becomes 5); unsupported devices keep the previous
            // level.
            beautifyLevel = Math.min(5, Math.max(1, level));
        }
    }

    /**
     * 美颜强度 1-5,默认 3
     */
    public static int getBeautifyLevel() {
        return beautifyLevel;
    }

    private static int beautifyLevel = 3;

    /**
     * 是否支持自定义数据流
     */
    public static boolean enableCustomData() {
        return isAdvancedCameraSupported();
    }

    /**
     * With a view, only the texture view counts. Without one, the platform level predicts which
     * view createCameraView would build.
     */
    private static boolean isAdvancedCameraSupported() {
        return cameraView != null ? (cameraView instanceof CameraCoderTextureView)
                : CoreUtils.hasJELLY_BEAN_MR2();
    }

    /**
     * 自定义数据流
     */
    public static void setCustomData(ICustomData etracker) {
        // enableCustomData can be true before any view exists, so this needs onPrepare to have
        // created one.
        if (enableCustomData()) {
            cameraView.setCustomData(etracker);
        } else {
            LogUtil.e("设置自定义推流",
                    "当前版本不支持该功能,请在android4.3以上的设备中使用该功能");
        }
    }

    /**
     * 正常停止录制
     */
    public static void stopRecord() {
        // Unlike pauseRecord, this frees the live and erases the persisted pair, and reports no -7
        // when nothing is recording.
        stopRecordInternal(RECORDER_SOURCE_TYPE_CAMERA, true, false);
    }

    /**
     * The list is the editable set; the array is a snapshot rebuilt after each change, which the
     * view reads through getMediaPlayers.
     */
    private static ArrayList<RdMediaPlayer> mediaPlayerList = null;
    private static RdMediaPlayer[] mediaPlayerArray = null;

    public static boolean enableFacing(boolean closeFacingMode) {
        // Toggles face detection: it starts when not running and stops otherwise, returning the
        // view's result, and only after enableFaceShow allows it.
        if (enableFaceShow()) {
            if (!cameraView.isFaceDetecting()) {
                return cameraView.startFaceDetection();
            } else {
                return cameraView.stopFaceDetection();
            }
        }
        return false;
    }

    public static boolean isFacing() {
        return enableFaceShow() ? cameraView.isFaceDetecting() : false;
    }

    // 刷新人脸贴图资源
    public static void reloadFlash(String path) {
        // Makes sure detection is running before the new overlay path is set.
        if (enableFaceShow()) {
            if (cameraView != null) {
                if (!cameraView.isFaceDetecting()) {
                    cameraView.startFaceDetection();
                }
            }
            FaceOverlayDrawer.setFlashPath(path);
        }
    }

    public static boolean enableFaceShow() {
        // True only for a texture view whose face detection has already been started.
        return cameraView != null && cameraView instanceof CameraCoderTextureView
                ? cameraView.isFaceDetectStarted() : false;
    }

    public static boolean isSupportFaceUnity() {
        // With a texture view this is true; otherwise it depends only on the platform level, even
        // when a CameraCoderView exists.
        boolean ret = (cameraView != null && cameraView instanceof CameraCoderTextureView);
        if (ret) {
            return true;
        } else {
            return CoreUtils.hasJELLY_BEAN_MR2();
        }
    }

    /**
     * 获取输出方向
     */
    public static int getOutOrientation() {
        // -1 means there is no view.
        int orientation = -1;
        if (cameraView != null) {
            orientation = cameraView.getDisplayOrientation();
        }

        return orientation;
    }

    public static int getDisplayRotation(Context context) {
        if (cameraView != null) {
            return cameraView.getDisplayRotation();
        }
        // Without a view, the rotation comes from the display through the application context.
        return OrientationUtils.getDisplayRotation(context.getApplicationContext());
    }

    public static int[] getOutSize() {
        return cameraView != null ? cameraView.getPreviewSize2() : null;
    }

    static void addMediaPlayer(RdMediaPlayer mediaPlayer) {
        // Null players and players already in the list are ignored, so the view is rebound only on
        // a real change.
        if (mediaPlayer != null) {
            if (mediaPlayerList == null) {
                mediaPlayerList = new ArrayList<RdMediaPlayer>();
            }
            if (!mediaPlayerList.contains(mediaPlayer)) {
                mediaPlayerList.add(mediaPlayer);
                updateMediaPlayers();
            }
        }
    }

    static void removeMediaPlayer(RdMediaPlayer mediaPlayer) {
        if (mediaPlayer != null && mediaPlayerList != null) {
            if (mediaPlayerList.contains(mediaPlayer)) {
                mediaPlayerList.remove(mediaPlayer);
                updateMediaPlayers();
            }

        }

    }

    private static void updateMediaPlayers() {
        // Both callers make sure the list is non-null. The view rebinds players from the new
        // array, and a texture view also releases its renderer.
        mediaPlayerArray = new RdMediaPlayer[mediaPlayerList.size()];
        mediaPlayerList.toArray(mediaPlayerArray);
        if (cameraView != null) {
            cameraView.bindPlayers();
        }
        if (cameraView != null) {
            if (cameraView instanceof CameraCoderTextureView) {
                ((CameraCoderTextureView) cameraView).releaseRenderer();
            }
        }

    }

    static RdMediaPlayer[] getMediaPlayers() {
        return mediaPlayerArray;
    }

    private static boolean mixAudioEnabled = false;
    private static int mixFactor = 50;

    public static void enableMixAudio(boolean focus) {
        // Stored even without a view, so isEnableMixAudio reflects it; the view gets it only if
        // one exists now.
        mixAudioEnabled = focus;
        if (cameraView != null) {
            cameraView.setMixAudio(mixAudioEnabled);
        }
    }

    public static boolean isEnableMixAudio() {
        return mixAudioEnabled;
    }

    /**
     * 设置混音比例
     *
     * @param value 0-100
     */
    public static void setMixFactor(int value) {
        // Ignored unless mixing is on. The value is clamped to 0..100 (-5 becomes 0, 150 becomes
        // 100) and pushed to the view's recorder.
        if (mixAudioEnabled) {
            mixFactor = Math.min(100, Math.max(0, value));
            if (cameraView != null) {
                cameraView.recorder.setMixAudioPercent(mixFactor);
            }
        }
    }

    /**
     * 获取当前混音比例
     *
     * @return 0-100
     */
    public static int getMixFactor() {
        return mixFactor;
    }

    static IRecorderTextureCallBack getTextureCallBack() {
        return textureCallBack;
    }

    static IRecorderPreivewCallBack getPreviewCallBack() {
        return previewCallBack;
    }

    public static void setPreviewCallBack(IRecorderPreivewCallBack previewCallBack) {
        RecorderManager.previewCallBack = previewCallBack;
    }

    public static void setTextureCallBack(IRecorderTextureCallBack callBack) {
        textureCallBack = callBack;
    }

    public static void enableFaceUnity(boolean enable) {
        faceUnityEnabled = enable;
    }

    public static int apiRDVideoEncypt(String originVideoPath) {
        return Recorder.apiRDVideoEncypt(originVideoPath);
    }

    public static int apiIsRDEncyptVideo(String encryptVideoPath) {
        return Recorder.apiIsRDEncyptVideo(encryptVideoPath);
    }

    static void notifyRecordEvent(final int recordType, final int code, final String message) {
        // Posted to the view's thread. Type 2 calls onRecordBegin with a null context, type 1
        // calls onCameraStart with the stored context, and any other type does nothing.
        if (callBack != null && cameraView != null) {
            cameraView.post(new Runnable() {
                @Override
                public void run() {
                    if (messageReceiver != null) {
                        if (recordType == 2) {
                            messageReceiver.onRecordBegin(null, code, message);
                        } else if (recordType == 1) {
                            messageReceiver.onCameraStart(context, code, message);
                        }

                    }
                }
            });
        }

    }

    static boolean orientationEnabled = true;

    public static void enableOrientation(boolean enable) {
        orientationEnabled = enable;
    }

    static RectF cameraTargetRect = null;
    static float cameraTargetOffset = 0;

    /**
     * Called from onExit so a later session starts with no target and a zero offset.
     */
    private static void resetCameraTarget() {
        cameraTargetRect = null;
        cameraTargetOffset = 0;
    }

    public static void setCameraTarget(RectF rectF) {
        // A null rectangle, or one whose width or height is not positive (NaN included, since the
        // comparison is false), clears the target. A texture view's renderer is refreshed either
        // way.
        if (rectF == null || !(rectF.width() > 0) || !(rectF.height() > 0)) {
            cameraTargetRect = null;
        } else {
            cameraTargetRect = new RectF();
            cameraTargetRect.set(rectF.left, rectF.top, rectF.width(), rectF.height());
        }
        if (cameraView != null && cameraView instanceof CameraCoderTextureView) {
            ((CameraCoderTextureView) cameraView).refreshRenderer();
        }
    }

    public static void setCameraTargetOff(float value) {
        // Stored without refreshing the renderer; it is picked up on the next refresh.
        cameraTargetOffset = value;
    }
}
