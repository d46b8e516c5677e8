/*
 * Wraps a native recording and streaming library for one recorder id and drives it from a
 * dedicated worker thread. Callers configure the native side through numbered initialize calls,
 * then startRecord posts a start message. The worker's handleMessage runs startStreaming, encodes
 * frames queued by onPreviewFrame or queueFrame, polls upload time and carries out stops queued by
 * requestStop. Status flags are read and written under this object's monitor, while frame queuing
 * and native encode calls share the separate lock. Outcomes go back through RecorderManager
 * notifications, broadcast intents and the callback handler, and getErrorInfo with errorTable maps
 * native error codes.
 */
package com.rd.recorder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.opengl.EGLContext;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.rd.lib.utils.CoreUtils;
import com.rd.lib.utils.LogUtil;
import com.rd.recorder.AudioConfig;
import com.rd.recorder.CameraParameters;
import com.rd.recorder.ErrorLogger;

import java.security.InvalidParameterException;
import java.util.Locale;

/**
 * 封装媒体库的Recorder
 */
@SuppressLint("NewApi")
class Recorder implements Handler.Callback {
    /**
     * 录制器编号
     */
    private int recorderId = 0;

    /**
     * 推流类型
     */
    private int recordType = 0;

    private int streamId;

    private String outputPath = null;

    private String title = "";

    private double speed = 1.0;

    /**
     * 码流颜色格式
     */
    private int colorSpace = 17;

    public int getStreamId() {
        return streamId;
    }

    /**
     * Held while a texture frame is queued and while a native encode call runs, so posting a new
     * frame never interleaves with an encode in progress.
     */
    public final Object lock = new Object();
    // 当前是否正在推流
    private boolean recording, streaming, stopping, silent = false;
    // SO片使用到的数据
    private int timeoutMs = 10000, m_nNativeHandle;
    private final int defaultTimeout = 10000;

    private final static int MSG_WHAT_START_RECORD = 5;
    private final static int MSG_WHAT_STOP_RECORD = 6;
    private final static int MSG_WHAT_PREVIEW_FRAME = 4;
    private final static int MSG_WHAT_ENCODE_DATA = 7;
    private final static int MSG_WHAT_READ_UPLOADED_TIME = 9;

    // 工作线程
    private HandlerThread workerThread;
    private Handler workerHandler;
    private Context context;

    private Handler callbackHandler;

    /**
     * The native side is initialized before the worker thread exists, and the worker handler uses
     * this object as its callback, so handleMessage and everything it calls run on that thread in
     * posting order.
     */
    Recorder(Context context, int recorderId, Handler callbackHandler) {
        super();
        this.context = context;
        this.recorderId = recorderId;
        this.callbackHandler = callbackHandler;
        // 初始化SO库
        this.initialize(7, new int[]{RecorderManager.isDebugable() ? 1 : 0});
        workerThread = new HandlerThread("RecorderThread" + this.recorderId);
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper(), this);
    }

    /**
     * 设置直播类型
     *
     * @param recordType
     */
    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    int getRecordType() {
        return recordType;
    }

    // 准备中/已取消状态,以及画面旋转角度
    private boolean preparing, canceled;
    private int rotation;

    synchronized void setPreparing(boolean preparing) {
        this.preparing = preparing;
    }

    synchronized boolean isPreparing() {
        return preparing;
    }

    synchronized void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    void setRotation(int rotation) {
        this.rotation = rotation;
    }

    @SuppressLint("NewApi")
    void release() {
        // Pending frame messages are dropped and the handler reference cleared; handleMessage
        // ignores any message that still arrives once workerHandler is null.
        if (workerHandler != null) {
            workerHandler.removeMessages(MSG_WHAT_PREVIEW_FRAME);
            workerHandler.removeMessages(MSG_WHAT_ENCODE_DATA);
            workerHandler = null;
        }
        // The worker is stopped and joined before the native library is released below, so no
        // queued native call runs after that release.
        if (workerThread != null) {
            // quitSafely lets messages already due, such as a queued stop, finish before the
            // looper exits; plain quit is used where the helper reports a release older than
            // JELLY_BEAN_MR2.
            if (CoreUtils.hasJELLY_BEAN_MR2())
                workerThread.quitSafely();
            else
                workerThread.quit();
            // Joining from the worker thread itself would wait forever, so the join is skipped
            // there; an interrupt is re-asserted rather than lost.
            if (Thread.currentThread() != workerThread) {
                try {
                    workerThread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            workerThread = null;
        }
        // 释放SO库
        this.initialize(8, null);
        this.callbackHandler = null;
    }

    int getColorSpace() {
        return colorSpace;
    }

    void setColorSpace(int colorSpace) {
        // Only 17, or -1 on API 18 and above, is accepted; any other value, including -1 on older
        // releases, throws InvalidParameterException and leaves the current color space unchanged.
        boolean iscolorSpaceError = (colorSpace == -1 && Build.VERSION.SDK_INT >= 18);// 扩展的像素格式
        if (colorSpace != 17 && !iscolorSpaceError)
            throw new InvalidParameterException("颜色空间不支持");
        this.colorSpace = colorSpace;
    }

    // 仅当颜色空间为-1且系统版本不低于4.3时初始化共享上下文
    void setEglContext(EGLContext context) {
        // With any other color space this does nothing. API 21 added getNativeHandle returning a
        // long; older releases only offer the int getHandle, widened to long here.
        if (this.getColorSpace() == -1 && Build.VERSION.SDK_INT >= 18) {
            long handle = Build.VERSION.SDK_INT >= 21 ? context.getNativeHandle() : context.getHandle();
            this.initializeTransmit(handle);
        }
    }

    private void setRecording(boolean recording) {
        synchronized (this) {
            this.recording = recording;
        }
    }

    boolean isRecording() {
        synchronized (this) {
            return this.recording;
        }
    }

    boolean isStreaming() {
        synchronized (this) {
            return this.streaming;
        }
    }

    void setStreaming(boolean streaming) {
        this.streaming = streaming;
    }

    void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setMixAudioPercent(int mixAudioPercent) {
        // Converts a percentage to the native factor, so 50 becomes 0.5.
        this.setMixAudioFactor(mixAudioPercent / 100.0);
    }

    private int applyAudioSettings() {
        return this.initialize(9, new int[]{RecorderManager.getMixFactor()});
    }

    void setFlipped(boolean flipped) {
        this.initialize(6, new int[]{flipped ? 1 : 0});
    }

    void setVideoConfig(CameraParameters cameraParameters) {
        if (null != cameraParameters) {
            int status = this.initialize(3, cameraParameters.getParameters());
            if (status != 0) {
                LogUtil.e("Recorder", "配置了无效视频参数！");
            }
        }

        // The front-mirror flag is sent on every call, even when no camera parameters are given.
        this.initialize(10, new int[]{RecorderManager.getConfigHolder().isEnableFrontMirror() ? 1 : 0});
    }

    void setAudioConfig(AudioConfig audioConfig) {
        if (null != audioConfig) {
            int status = this.initialize(2, audioConfig.getConfiguration());
            if (status != 0) {
                LogUtil.e("Recorder", "配置了无效音频参数！");
            }
        }
    }

    void setEnableHW(boolean enableHW) {
        setCodecParam(enableHW ? 1 : 0);
    }

    void setCodecParam(int value) {
        this.initialize(5, new int[]{value});
    }

    void setOutputInfo(String outputPath, String title, double speed) {
        this.outputPath = outputPath;
        this.title = title;
        // Speed is clamped to [minSpeed, maxSpeed]: 20 becomes 10.0 and 0.05 becomes 0.1; the
        // clamped value goes into the local-recording start string.
        this.speed = Math.max(minSpeed, Math.min(maxSpeed, speed));
    }

    /**
     * 开始推流
     */
    @SuppressLint("DefaultLocale")
    void startRecord() throws RecorderStateException {
        // Throws result -4 while a recording is active. For recordType 2 the worker receives
        // id|sourceUrl|outputPath|0|title|speed, with speed printed in US format such as 1.000000;
        // for type 1 it receives id|sourceUrl|outputPath|bufferTime. Any still-pending start
        // message is replaced, so only the latest request runs, and streaming stays true until
        // startStreaming ends. Any other type throws result -1.
        synchronized (this) {
            if (this.isRecording()) {
                throw new RecorderStateException(-4, "录制进行中...");
            }

            synchronized (this) {
                if (recordType == 2) {// 本地录制
                    String data = String.format(Locale.US, "%d|%s|%s|0|%s|%f", recorderId, RecorderManager.getConfigHolder().getSourceRTSPUrl(),
                            outputPath, title, speed);
                    streaming = true;
                    workerHandler.removeMessages(MSG_WHAT_START_RECORD);
                    workerHandler.obtainMessage(MSG_WHAT_START_RECORD, data).sendToTarget();

                } else if (recordType == 1) {// 直播推流
                    String input_information = String.format(Locale.US, "%d|%s|%s|%s", recorderId,
                            RecorderManager.getConfigHolder().getSourceRTSPUrl(), outputPath,
                            RecorderManager.getConfigHolder().getBufferTime() + "");
                    streaming = true;

                    ErrorLogger.writeLog(toString()
                            + "startRecordMSG_WHAT_START_RECORDlive");
                    workerHandler.removeMessages(MSG_WHAT_START_RECORD);
                    workerHandler.obtainMessage(MSG_WHAT_START_RECORD, input_information).sendToTarget();
                } else {
                    streaming = false;
                    ErrorLogger.writeLog(toString()
                            + "Start record  failed,wrong recording type");
                    throw new RecorderStateException(-1,
                            "Start record  failed,wrong recording type!");
                }
            }
        }
    }

    /**
     * Runs on the worker thread for a queued start. In silent mode the native start is skipped, so
     * status stays 0, recording is marked true and a stop is queued at once instead of notifying
     * the manager. An exception only supplies result_info; status keeps whatever value it held
     * when the exception was thrown.
     */
    private void startStreaming(String uri) {
        int status = 0;// 正常
        String result_info = "";

        try {
            if (!silent) {
                // 启动推流
                status = startStreamTransmission(uri, this.getColorSpace(), 0L,
                        RecorderManager.getMediaPlayers());
                applyAudioSettings();// 音频设置
                boolean mixed = RecorderManager.isEnableMixAudio();// 设置混音标志
                this.enableMixAudio(RecorderManager.isEnableMixAudio());// Java-->C/C++
                if (mixed) {
                    this.setMixAudioPercent(RecorderManager.getMixFactor());
                }
            }
        } catch (Exception ex) {
            LogUtil.i(this.toString(), "onStartRecordException" + ex.getMessage());
            ErrorLogger.writeLog(toString() + "onStartRecord:Exception："
                    + "ex-" + ex.toString());
            ex.printStackTrace();
            result_info = ex.getMessage();
        }

        // A non-zero native status is translated: a table entry or a decoded error number supplies
        // result and text. A code that decodes to nothing becomes -8 for live streaming and stays
        // as returned for other types. Success is reported as 1, not 0.
        if (status != 0) {
            int result = status;

            NativeErrorInfo errorInfo = getErrorInfo(status);
            if (errorInfo == null) {
                if (recordType == 1) {// 推直播流
                    result = -8;
                }

            } else {
                LogUtil.e(this.toString(), "onStartRecordException" + errorInfo.errorInfo + "-"
                        + errorInfo.appResult);
                result = errorInfo.appResult;
                result_info = errorInfo.errorInfo;
                ErrorLogger.writeLog(toString() + "//11-onStartRecord:" + result + "-" + result_info);

            }

            ErrorLogger.writeLog(this.toString() + "onStartRecord:" + result);
            synchronized (this) {
                streaming = false;
            }
            ErrorLogger.writeLog(this.toString() + "onStartRecord:" + streaming);
            status = result;
        } else {
            this.setRecording(true);
            status = 1;// 成功
        }
        // streaming only marks a start in flight, so it is cleared however the start ended.
        synchronized (this) {
            streaming = false;
        }
        if (silent) {
            this.requestStop(false);
        } else {
            RecorderManager.notifyRecordEvent(recordType, status, result_info);
        }
    }

    /**
     * Only the first call queues a stop, and only it returns true; further calls do nothing until
     * finishStop clears stopping. The flag is inverted into arg1: requestStop(true) reaches
     * finishStop(false), which broadcasts the outcome, while requestStop(false) reaches
     * finishStop(true), which broadcasts nothing. A pending upload-time poll is cancelled along
     * the way.
     */
    boolean requestStop(boolean result) {
        boolean ret = false;
        synchronized (this) {
            if (!stopping) {
                stopping = true;
                if (workerHandler != null) {
                    workerHandler.removeMessages(MSG_WHAT_READ_UPLOADED_TIME);
                    workerHandler.removeMessages(MSG_WHAT_STOP_RECORD);
                    workerHandler.obtainMessage(MSG_WHAT_STOP_RECORD, result ? 0 : 1, result ? 0 : 1).sendToTarget();
                }
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 关闭录制线程等。
     */
    protected void finishStop(boolean result) {
        // When nothing is recording the stop only clears stopping, so a later requestStop can
        // queue again.
        synchronized (this) {
            if (!recording) {
                stopping = false;
                return;
            }
        }

        // Frame messages still queued are dropped before the native stop, so none of them encodes
        // after it.
        workerHandler.removeMessages(MSG_WHAT_ENCODE_DATA);
        workerHandler.removeMessages(MSG_WHAT_PREVIEW_FRAME);
        int status = stopStreamTransmission(RecorderManager.getMediaPlayers());
        this.setRecording(false);
        // finalResult for the broadcast: status 0, or any other non-negative value except 1, gives
        // 1; status 1 keeps 4. A negative status uses its table entry or decoded error number, or
        // -1 when getErrorInfo returns null, as it does for status -3.
        if (!result) {
            int finalResult = 4;
            String info = "";
            if (status < 0) {
                NativeErrorInfo errorInfo = getErrorInfo(status);
                if (errorInfo != null) {
                    finalResult = errorInfo.appResult;
                    info = errorInfo.errorInfo;
                } else
                    finalResult = -1;
            } else if (status != 1) {
                finalResult = 1;// 成功
            }
            Intent intent = RecorderMessageReceiver.createRecordResultIntent(recorderId, recordType, finalResult, info);
            context.sendBroadcast(intent);
        }
        streaming = false;
        synchronized (this) {
            stopping = false;
        }

    }

    /**
     * 推流正常进行
     *
     * @param frame YUV数据
     */
    void onPreviewFrame(byte[] frame) {
        // Frames that arrive while not recording are discarded. Each new frame replaces a
        // still-pending preview message, so a slow worker runs one encode pass for several frames
        // rather than one per frame.
        synchronized (this) {
            if (recording && workerHandler != null) {
                // 把一帧数据传递到SO库中
                this.setCameraPreviewData(frame);
                workerHandler.removeMessages(MSG_WHAT_PREVIEW_FRAME);
                // 进行编码和传输
                workerHandler.sendEmptyMessage(MSG_WHAT_PREVIEW_FRAME);
            }
        }
    }

    private boolean paused = false;
    /**
     * Bounds applied to speed in setOutputInfo.
     */
    private final double minSpeed = 0.1;
    private final double maxSpeed = 10.0;

    public boolean isPaused() {
        synchronized (this) {
            return paused;
        }
    }

    /**
     * 暂停录像或者直播
     *
     * @return 暂停结果，未在录制时返回-1。
     */
    int pauseLive() {
        // Acts only while recording: the pending preview message is dropped and paused is set
        // before the native pause, whose result is returned.
        boolean netTransmit = isRecording();
        int result = -1;
        if (netTransmit) {
            workerHandler.removeMessages(MSG_WHAT_PREVIEW_FRAME);
            paused = true;
            result = pauseStreamTransmission(RecorderManager.getMediaPlayers());
            LogUtil.e("onLivePause", result + "...");
        }
        return result;
    }

    /**
     * 继续录像或者直播
     *
     * @return 继续结果，未暂停时返回-1。
     */
    int resumeLive() {
        // Acts only after pauseLive has set paused; otherwise it returns -1 without calling native
        // code.
        int nResult = -1;
        boolean paused = isPaused();
        if (paused) {
            this.paused = false;
            nResult = continueStreamTransmission(RecorderManager.getMediaPlayers());
        }

        return nResult;
    }

    private void encodeFrame(Message msg) {
        boolean netTransmit = isRecording();
        if (netTransmit) {
            int nEcodeResultOrNotifyStaus = 0;
            // Texture frames from queueFrame rebuild their 64-bit timestamp from arg1 (high half)
            // and arg2 (low half). The mask keeps a negative low half from sign-extending into the
            // high bits: 0x100000005 arrives as arg1 1 and arg2 5 and is rebuilt exactly. Preview
            // messages encode the data set by onPreviewFrame instead. Frames are ignored once
            // recording is false.
            synchronized (lock) {
                nEcodeResultOrNotifyStaus = msg.what == MSG_WHAT_ENCODE_DATA ? videoTextureEncodeAndTransmit(
                        (((long) msg.arg1 << 32) | (msg.arg2 & 0xFFFFFFFFL)),
                        RecorderManager.isFaceFront(),
                        ((RenderParams) msg.obj).size,
                        ((RenderParams) msg.obj).viewport,
                        ((RenderParams) msg.obj).timestamp, ((RenderParams) msg.obj).matrix,
                        RecorderManager.getBeautifyLevel(), ((RenderParams) msg.obj).sampleIndex,
                        ((RenderParams) msg.obj).flags, ((RenderParams) msg.obj).renderer)// 直接渲染纹理编码
                        : videoEncodeAndTransmit();
            }
            notifyVideoResult(nEcodeResultOrNotifyStaus);// 处理编码结果
        }
    }

    /**
     * 视频音频编码或者 文件上传时间结果返回。
     *
     */
    private void notifyVideoResult(int nEcodeResultOrNotifyStaus) {

        // Values at or below 0 are failures, positive values mean success. A failure is turned
        // into a result and text, with fallbacks of -10 for live and -1 for local when
        // getErrorInfo returns null. The recording is then stopped without the stop broadcast and
        // reported through the callback handler and a source broadcast.
        if (nEcodeResultOrNotifyStaus <= 0) {// 推流错误处理
            ErrorLogger.writeLog("handleVideoEncodeOrNotify--nEcodeResultOrNotifyStaus <= 0:" + nEcodeResultOrNotifyStaus);
            int nResult = nEcodeResultOrNotifyStaus;
            int notifyResult = -1;// 避免0
            String result_info = "";
            NativeErrorInfo errorInfo;
            errorInfo = getErrorInfo(nEcodeResultOrNotifyStaus);
            if (errorInfo == null) {

                if (recordType == 1) {// 推直播流
                    nResult = -10;
                    result_info = "推送直播数据失败！";
                } else if (recordType == 2) {// 本地录制
                    nResult = -1;
                    result_info = "本地录制失败！";
                }
                ErrorLogger.writeLog("handleVideoEncodeOrNotify-live>" + nResult + "---kei" + result_info);
            } else {
                nResult = errorInfo.appResult;
                result_info = errorInfo.errorInfo;
                ErrorLogger.writeLog("handleVideoEncodeOrNotify->" + nResult + "---kei" + errorInfo.errorInfo);
            }

            // A result that resolves to 0 is only logged and -1 is reported in its place; a 0 code
            // with a recordType other than 1 or 2 ends up here.
            if (nResult == 0) {
                ErrorLogger.writeLog("recorder.handleVideoEncodeOrNotify->" + nResult + "--" + result_info);
                LogUtil.e("recorder.handleVideoEncodeOrNotify->", nResult + "--" + result_info);
            } else {
                notifyResult = nResult;
            }

            finishStop(true);
            sendResult(notifyResult);

            Intent intent = RecorderMessageReceiver.createSourceIntent(0, recordType);
            intent.putExtra("result", notifyResult);
            intent.putExtra("result_info", result_info);
            context.sendBroadcast(intent);
        } else {
            // The upload-time poll also passes a success value, which becomes a screenshot
            // notification carrying the native uploaded time and fps.
            if (recordType == 1 || recordType == 2) {// 直播流和本地录制
                RecorderManager.notifyScreenShot(getRecordUploadedTime(), getRecordFps());
            }

        }

    }

    /**
     * Message args are ints, so the timestamp is split here and encodeFrame joins it again. Each
     * call replaces a still-pending encode message, so only the newest frame waits.
     */
    void queueFrame(long timestamp, RenderParams params) {
        synchronized (lock) {
            if (recording && workerHandler != null) {
                // 时间戳拆分为高32位和低32位传递
                workerHandler.removeMessages(MSG_WHAT_ENCODE_DATA);
                workerHandler.obtainMessage(MSG_WHAT_ENCODE_DATA, (int) (timestamp >> 32), (int) timestamp, params)
                        .sendToTarget();
            }
        }
    }

    /**
     * 后台 录制开始，录制结束处理
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Any exception from a handler step is logged and swallowed so the worker loop keeps
        // running, and every message counts as handled.
        try {
            if (workerHandler != null) {
                switch (msg.what) {
                    case MSG_WHAT_STOP_RECORD:// 结束推流
                        ErrorLogger.writeLog("handleMessage->" + "MSG_WHAT_STOP_RECORD6");
                        finishStop(msg.arg1 == 1);
                        break;

                    case MSG_WHAT_START_RECORD:// 开始推流
                        startStreaming(String.valueOf(msg.obj));
                        break;

                    case MSG_WHAT_PREVIEW_FRAME:
                    case MSG_WHAT_ENCODE_DATA:
                        encodeFrame(msg);// 编码并推流
                        break;

                    case MSG_WHAT_READ_UPLOADED_TIME:// 读取推流时长、帧率并通知
                        ErrorLogger.writeLog("handleMessage->" + "MSG_WHAT_READ_LIVE_UPLOADED_TIME9");
                        notifyVideoResult(1);

                        // The poll reports once, then posts itself again after 100 ms for as long
                        // as recording stays true; requestStop cancels a pending poll.
                        workerHandler.removeMessages(MSG_WHAT_READ_UPLOADED_TIME);
                        if (isRecording()) {
                            Message msg2 = workerHandler.obtainMessage(MSG_WHAT_READ_UPLOADED_TIME);
                            workerHandler.sendMessageDelayed(msg2, 100);// 延时再次读取
                        }

                        break;

                    default:
                        ErrorLogger.writeLog(this.toString() + "handleMessage-default" + msg.what);
                        break;
                }
            }
        } catch (Exception e) {
            ErrorLogger.writeLog(this.toString() + "Check handler" + msg.what + "," + e.getMessage());
            LogUtil.e("Recorder", "Check handler" + msg.what + "," + e.getMessage());
        }
        return true;
    }

    /**
     * 录制结束时，通知回调handler返回录制出错信息结果或者录制成功。
     *
     */
    private void sendResult(int result) {
        // Sends what 1 with recordType in arg1 and the result in arg2; nothing is sent once
        // release has cleared the handler.
        if (this.callbackHandler != null) {
            this.callbackHandler.obtainMessage(1, recordType, result).sendToTarget();
        }
    }

    /*---------------------------------- SO片中的方法------------------------------------------*/

    private native int initialize(int fucidx, int[] result);

    public native void onBind(RdMediaPlayer[] player);

    public native void enableMixAudio(boolean enable);

    /**
     * 从相机传过来的一帧YUV数据
     */
    private native void setCameraPreviewData(byte[] yuv);

    private native int setCountdownTime(long counttime);

    /**
     * 更新水印
     */
    public native int updateOSD(Bitmap bmpIn, int index, int period);

    private native void setMixAudioFactor(double factor);

    private native void setCustomData(Bitmap bmpIn, byte[] data);

    /**
     * 开始推送数据
     *
     * @return 0表示成功
     */
    private native int startStreamTransmission(String uri, int format, long timeoutMs, RdMediaPlayer[] player);

    // 停止推送数据
    private native int stopStreamTransmission(RdMediaPlayer[] player);

    public native int setAudioMute(boolean mute);

    public native int audioEncodeAndTransmit(short[] audioData, int dataSize);

    private native int videoEncodeAndTransmit();

    native int uninitializeTransmit();

    private native int initializeTransmit(long sharedContext);

    /**
     * 视频纹理编码和推流
     */
    private native int videoTextureEncodeAndTransmit(long totalMSec,
                                                     boolean flipped, int[] textures, int[] textureSizes,
                                                     double timestamp, float[] transformMatrix, int captureStatus, int selectedFilter,
                                                     int mediaPlayer, GL2Renderer renderer);

    /**
     * 暂停直播
     */
    public native int pauseStreamTransmission(RdMediaPlayer[] player);

    public native int continueStreamTransmission(RdMediaPlayer[] player);

    private native int getRecordUploadedTime();

    private native int getRecordFps();

    public static native int apiRDVideoEncypt(String path);

    public static native int apiIsRDEncyptVideo(String path);

    public static NativeErrorInfo getErrorInfo(int errorCode) {
        int errorLine = 0;
        int errorNo = 0;
        if (errorCode < -0xFFFF) {
            int tmpLine = -errorCode;
            errorNo = tmpLine & 0xFFFF;
            errorLine = tmpLine >> 16;
        }

        for (int i = 0, size = errorTable.length; i < size; i++) {
            if (errorTable[i].nativeErrorNo == errorNo) {
                LogUtil.e("Recorder", String.format("errorLine:%d,errorNo:%d,appResult:%d", errorLine, errorTable[i].nativeErrorNo,
                        errorTable[i].appResult));
                return errorTable[i];
            }
        }
        // A code without an error number returns null so callers apply their own fallback; other
        // unmatched codes yield an entry whose result is the negated error number.
        if (errorNo == 0) {
            return null;
        }
        return new NativeErrorInfo(-errorNo, -errorNo, "", errorLine);
    }

    /**
     * Maps native error numbers, matched against nativeErrorNo, to the app result and message that
     * callers read; a match returns the shared table instance itself.
     */
    private final static NativeErrorInfo[] errorTable = {
            new NativeErrorInfo(2, -8, "打开文件或连接服务器失败！"),
            new NativeErrorInfo(3, -10, "推送直播数据失败！"),
            new NativeErrorInfo(4, -11, "打开视频编码器失败！"),
            new NativeErrorInfo(5, -12, "打开音频编码器失败！"),
            new NativeErrorInfo(6, -13, "打开视频解码器失败！"),
            new NativeErrorInfo(7, -14, "打开音频编码器失败！"),
            new NativeErrorInfo(8, -15, "视频编码失败！"),
            new NativeErrorInfo(9, -16, "音频编码失败！"),
            new NativeErrorInfo(10, -17, "视频解码失败！"),
            new NativeErrorInfo(11, -18, "音频编码失败！"),
            new NativeErrorInfo(14, -19, "无效参数！")
    };
}
