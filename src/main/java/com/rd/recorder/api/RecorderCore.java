/*
 * Static facade over RecorderManager: most methods pass their arguments and results through
 * unchanged. startRecord is the only method with its own logic; it checks the background audio
 * path against the speed factor and the file suffix before calling startLive. It also defines
 * integer IDs for the base filters.
 */
package com.rd.recorder.api;

import android.content.Context;
import android.graphics.RectF;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.rd.recorder.ICameraZoomHandler;
import com.rd.recorder.OSDBuilder;
import com.rd.recorder.RecorderManager;

import java.util.List;

public final class RecorderCore {

    /**
     * Plain filter IDs run from 0 to 4, while the beautify filter uses a separate, larger value.
     */
    public static final int BASE_FILTER_ID_BEAUTIFY = 0x010002;
    public static final int BASE_FILTER_ID_NORMAL = 0;
    public static final int BASE_FILTER_ID_GRAY = 1;
    public static final int BASE_FILTER_ID_SEPIA = 2;
    public static final int BASE_FILTER_ID_COLD = 3;
    public static final int BASE_FILTER_ID_WARM = 4;
    //初始化
    public static boolean initialize(Context context, String appKey, String appSeret, String packName) {
        // Returns whatever the manager's initilize call reports.
        return RecorderManager.initilize(context, appKey, appSeret, packName);
    }

    public static void setDebugable(boolean debugable) {
        RecorderManager.setDebugable(debugable);
    }

    public static void setEncoderConfig(RecorderConfig config) {
        RecorderManager.setEncoderConfig(config);
    }
    /**
     * @param recordingView
     *            显示预览跟操作按钮的父级
     * @param recorderCallBack
     *            录制状态回调
     */
    public static void onPrepare(RelativeLayout recordingView, IRecorderCallBack recorderCallBack) {
        RecorderManager.onPrepare(recordingView, recorderCallBack);
    }

    /** 回收摄像头 */
    public static void recycleCameraView()
    {
        RecorderManager.recycleCameraView();
    }
    /** 切换摄像头 */
    public static boolean switchCamera()
    {
        return RecorderManager.switchCamera();
    }

    public static void cameraAutoFocus(){
        RecorderManager.cameraAutoFocus();
    }
    /** 开启关闭美颜 */
    public static void enableBeautify(boolean beauify)
    {
        RecorderManager.enableBeautify(beauify);
    }
    /** 是否开启美颜 */
    public static boolean isBeautifyEnabled(){
        return RecorderManager.isBeautifyEnabled();
    }
    /** 是否支持美颜 */
    public static boolean isSupportBeautify(){
        return RecorderManager.isSupportBeautify();
    }

    /** 自定义双指缩放协议 */
    public static void setCameraZoomHandler(ICameraZoomHandler handler){
        RecorderManager.setCameraZoomHandler(handler);
    }

    /** 是否开启的前置摄像头 */
    public static boolean isFaceFront(){
        return RecorderManager.isFaceFront();
    }
    /** 是否开启闪光灯 */
    public static boolean getFlashMode()
    {
        return RecorderManager.getFlashMode();
    }

    /** 启用关闭闪光灯 */
    public static boolean setFlashMode(boolean open)
    {
        return RecorderManager.setFlashMode(open);
    }

    /** 摄像头静音 */
    public static void setMute(boolean cameraMute) {
        RecorderManager.setMute(cameraMute);
    }

    /** 摄像机是否静音 */
    public static boolean isMute() {
        return RecorderManager.isMute();
    }

    /** 获得滤镜支持 */
    public static List<String> getSupportedColorEffects() {
        return RecorderManager.getSupportedColorEffects();
    }

    /** 设置滤镜 */
    public static void setColorEffect(String filter) {
        RecorderManager.setColorEffect(filter);
    }

    public static void setColorEffect(String filter, String name, double color) {
        RecorderManager.setColorEffect(filter, name, color);
    }

    /** 是否正在录制 */
    public static boolean isRecording() {
        // Recording state is reported by the manager's isLiving.
        return RecorderManager.isLiving();
    }

    public static boolean isPreparing() {
        return RecorderManager.isPreparing();
    }
    public static boolean isPausing() {
        return RecorderManager.isPausing();
    }
    /** 开始录制 */
    public static void startRecord(String target) throws Exception {
        // Fills in the manager's default audio path and speed, so the checks in the overload below
        // still apply and can throw.
        startRecord(target, RecorderManager.getAudioPathDeflaut(), RecorderManager.getSpeedDeflaut());
    }
    /** 开始录制 */
    public static void startRecord(String target, String bgm, double record)throws Exception {
        // TextUtils.isEmpty treats both null and "" as empty.
        boolean isNoneBgm = TextUtils.isEmpty(bgm);
        if (record != 1 &&  isNoneBgm)//变速情况下需要录制声音，但是并没有其他音频
        {
            throw new Exception("不支持空的音频路径");
        }
        // The suffix check is case-sensitive and has no dot: "song.m4a" passes, while "song.mp3"
        // and "song.M4A" throw.
        if (!isNoneBgm && !bgm.endsWith("mp4") && !bgm.endsWith("m4a"))
        {
            throw new Exception("不支持的音频格式");
        }
        // The two null arguments are passed to startLive as they are.
        RecorderManager.startLive(target, null, null, bgm, record);
    }

    //停止录制
    public static void stopRecord(){
        RecorderManager.stopRecord();
    }
    //暂停录制
    public static int onPauseRecord(){
        // Returns the manager's int status for the pause request unchanged.
        return RecorderManager.onPauseLocal();
    }
    public static int onContinueRecord(){
        return RecorderManager.onContinueLocal();
    }
    public static void unRegisterReceiver(){
        RecorderManager.unRegisterReceiver();
    }

    public static void onExit(Context context) {
        RecorderManager.onExit();
    }

    public static void UnnableOrientation() {
        // Turns orientation handling off through enableOrientation(false).
        RecorderManager.enableOrientation(false);
    }
    public static void setOrientation(int rotate) {
        RecorderManager.setOrientation(rotate);
    }

    public static void setPreviewCallBack(IRecorderPreivewCallBack callBack)
    {
        RecorderManager.setPreviewCallBack(callBack);
    }

    public static void setTextureCallBack(IRecorderTextureCallBack callBack){
        RecorderManager.setTextureCallBack(callBack);
    }
    public static void enableFaceU(boolean faceU){
        RecorderManager.enableFaceUnity(faceU);
    }
    public static boolean isSupportFaceU(){
        return RecorderManager.isSupportFaceUnity();
    }

    public static void screenshot(boolean withOSD, String target,  int bitmapWidth,
                           int bitmapHeight, int type){
        // All five arguments go to the manager unchanged, with no size or path checks here.
        RecorderManager.screenshot(withOSD, target, bitmapWidth, bitmapHeight,type);
    }

    public static void registerOSDBuilder(Class<?> classType)
    {
        RecorderManager.registerOSDBuilder(classType);
    }
    public static void registerOSD(OSDBuilder builder)
    {
        RecorderManager.registerOSD(builder);
    }

    public static boolean isOsded()
    {
        return RecorderManager.isOsded();
    }
    public static boolean isRegistedOsd()
    {
        return RecorderManager.isRegistedOsd();
    }
    public static int apiRDVideoEncypt(String path)
    {
        return RecorderManager.apiRDVideoEncypt(path);
    }
    public static int apiIsRDEncyptVideo(String path)
    {
        return RecorderManager.apiIsRDEncyptVideo(path);
    }
    public static void enableMixAudio(boolean on)
    {
        RecorderManager.enableMixAudio(on);
    }
    public static boolean isEnableMixAudio()
    {
        return RecorderManager.isEnableMixAudio();

    }

    public static void setMixFactor(int bgmFactor) {
        // The factor is forwarded without a range check.
        RecorderManager.setMixFactor(bgmFactor);
    }

    public static int getMixFactor() {
        return RecorderManager.getMixFactor();
    }

    /** 縮放區域 */
    public static void setCameraTarget(RectF target) {
        RecorderManager.setCameraTarget(target);
    }

    public static void setCameraTargetOff(float offColor) {
        RecorderManager.setCameraTargetOff(offColor);
    }
}
