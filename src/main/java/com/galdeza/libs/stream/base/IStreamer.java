package com.galdeza.libs.stream.base;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.view.TextureView;

import com.galdeza.libs.stream.base.img.ICNImgFilterBase;
import com.galdeza.libs.stream.filter.img.CNNewImgFilterBase;
import com.galdeza.libs.stream.model.ActivityConfig;
import com.ksyun.media.streamer.capture.AudioCapture;
import com.ksyun.media.streamer.capture.AudioPlayerCapture;
import com.ksyun.media.streamer.capture.CameraCapture;
import com.ksyun.media.streamer.capture.camera.CameraTouchHelper;
import com.ksyun.media.streamer.capture.camera.ICameraHintView;
import com.ksyun.media.streamer.encoder.AudioEncoderMgt;
import com.ksyun.media.streamer.encoder.VideoEncoderMgt;
import com.ksyun.media.streamer.filter.audio.AudioFilterMgt;
import com.ksyun.media.streamer.filter.audio.AudioMixer;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt;
import com.ksyun.media.streamer.filter.imgtex.ImgTexMixer;
import com.ksyun.media.streamer.publisher.RtmpPublisher;
import com.ksyun.media.streamer.util.gles.GLRender;

import java.io.InputStream;
import java.util.List;

/**
 * Main streaming contract. Positive info codes and negative error codes share one int space across
 * both listeners.
 */
public interface IStreamer {
    /**
     * Info codes reported through OnInfoListener are zero or positive. The 3000s are bandwidth
     * feedback, the 1000s are camera events, and the 20000s are activity or record state.
     */
    int cnstream_open_stream_succ = 0;
    int cnstream_open_file_success = 1;
    /**
     * 3002 and 3003 are hints to raise or lower the bitrate. They are not failures.
     */
    int cnstream_est_bw_raise = 3002; //网络反馈可以调高码率
    int cnstream_est_bw_drop = 3003; //网络反馈需要降低码率
    int cnstream_frame_send_slow = 3001; //发送时间戳调整
    /**
     * Codes in the -90000s come from the auto-restart or socket layer. In the -90001 case the
     * stream has already been closed.
     */
    int cnstream_socket_disconnect = -90001; //直播Socket异常断开，关闭推流
    int cnstream_auto_restart_failed = -90002; //自动重连失败
    /**
     * Codes -1006 to -1011 are connection and encoder failures, and they are interleaved: -1008
     * and -1011 are audio encoder codes, while -1009 and -1010 are network codes.
     */
    int cnstream_error_connect_failed = -1006; //Connect failed
    int cnstream_error_connect_breaked = -1007; //Connect breaked
    int cnstream_error_dns_parse_failed = -1009; //Dns parse failed
    int cnstream_error_publish_failed = -1010; //Publish failed
    /**
     * This code requires a restart of the stream, not only a notification to the user.
     */
    int cnstream_error_av_async = -2004; //发生严重的音视频不同步现象，需要重启推流
    /**
     * -10206 means the activity is over, so retrying the stream cannot succeed.
     */
    int cnstream_error_already_over = -10206; //活动已经结束
    /**
     * Codes in the -2000s cover capture devices (camera and audio recorder). -2004 in this range
     * is the A/V sync error, not a device error.
     */
    int cnstream_audio_recorder_error_unknown = -2005; //音频录制其他失败
    int cnstream_camera_error_unknown = -2001; //摄像头其他失败
    int cnstream_camera_error_start_failed = -2002; //摄像头启动失败
    int cnstream_camera_error_server_died = -2006; //摄像头上一次操作已经丢失
    int cnstream_camera_error_evicted = -2007; //摄像头遭到其他应用程序的干扰
    int cnstream_video_encoder_error_unknown = -1003; //视频编码其他失败
    int cnstream_video_encoder_error_unsupported = -1004; //不支持的编码格式（硬编码）
    int cnstream_audio_encoder_error_unsupported = -1008; //不支持的编码格式
    int cnstream_audio_encoder_error_unknown = -1011; //音频编码其他错误
    int cnstream_audio_recorder_error_start_failed = -2003; //音频采集启动失败
    int cnstream_camera_init_done = 1000; //相机初始化完成
    int cnstream_camera_faceing_change = 1002; //前后摄像头切换
    /**
     * Returned when initialization runs while a stop is still in progress.
     */
    int cnstream_init_error_instop = -80001;//初始化失败 正在停止推流
    /**
     * 20002 pairs with message_create_stream_done.
     */
    int cnstream_create_stream_done = 20002;
    int cnstream_record_start = 20001; //开始录制
    /**
     * Codes in the -40000s cover the server-side activity lifecycle. Each one has a matching
     * message_* string below.
     */
    int cnstream_record_error = -40007; //录制失败
    int cnstream_stop_stream_done = 20003; //停止直播活动
    /**
     * Create-stream failures are split by cause: -40004 server, -40005 network, -40006 other.
     */
    int cnstream_error_create_stream_server = -40004; //创建直播间请求服务器失败
    int cnstream_error_create_stream_network = -40005;//创建直播间时网络连接失败
    int cnstream_error_create_stream_other = -40006;//创建直播间时失败
    /**
     * Start-stream failures use -40001 server, -40002 network and -40003 other. Their order
     * differs from the create-stream group.
     */
    int cnstream_error_start_stream_network = -40002;//开始直播时网络连接失败
    int cnstream_error_start_stream_other = -40003;//开始直播其他失败
    int cnstream_error_start_stream_server = -40001;//开始直播服务器请求失败
    int cnstream_error_stop_stream = -40008;//停止直播活动失败
    int cnstream_error_exception = -40009;//直播活动中遇到异常


    /**
     * File publisher (local recording) errors occupy -4000 to -4004.
     */
    int cnstream_file_publisher_error_unknown = -4000;
    int cnstream_file_publisher_open_failed = -4001;
    int cnstream_file_publisher_write_failed = -4002;
    int cnstream_file_publisher_colse_failed = -4003;
    int cnstream_file_publisher_format_not_supported = -4004;

    /**
     * These user-facing strings are paired by name with the numeric codes above. Keep each code
     * and its text in sync.
     */
    String message_error_create_stream_server = "创建直播活动请求服务器失败";
    String message_error_create_stream_network = "创建直播活动时网络连接失败";
    String message_error_create_stream_other = "创建直播活动时失败";
    String message_create_stream_done = "创建直播活动完成";
    String message_error_start_stream_network = "开始直播时网络连接失败";
    String message_error_start_stream_other = "开始直播活动失败";
    String message_error_start_stream_server = "开始直播时请求服务器失败";
    String message_error_get_stream_url = "获取推流地址失败";
    String message_error_stop_stream = "停止直播活动失败";
    String message_state_stop_done = "停止直播活动";
    String message_error_already_over = "活动已经结束";
    String message_error_socket_disconnect = "推流Socket异常断开";
    String message_init_error_instop = "初始化失败 正在停止推流";
    String message_state_record_error = "直播录制失败";
    String message_state_record_start = "直播录制开始";

    /**
     * Video resolution: 360p
     */
    int VIDEO_RESOLUTION_360P = 0;
    /**
     * Video resolution: 480p
     */
    int VIDEO_RESOLUTION_480P = 1;
    /**
     * Video resolution: 540p
     */
    int VIDEO_RESOLUTION_540P = 2;
    /**
     * Video resolution: 720p
     */
    int VIDEO_RESOLUTION_720P = 3;

    /**
     * AV sample format enumeration definition, apply to audio sample format setting in live stream.
     */
    int AV_SAMPLE_FMT_U8 = 0;
    /**
     * Sample format codes. A trailing P marks planar layout. S16 (1) is interleaved 16-bit.
     */
    int AV_SAMPLE_FMT_S16 = 1;
    int AV_SAMPLE_FMT_S32 = 2;
    int AV_SAMPLE_FMT_FLT = 3;
    int AV_SAMPLE_FMT_DBL = 4;
    int AV_SAMPLE_FMT_U8P = 5;
    int AV_SAMPLE_FMT_S16P = 6;
    int AV_SAMPLE_FMT_S32P = 7;
    int AV_SAMPLE_FMT_FLTP = 8;
    int AV_SAMPLE_FMT_DBLP = 9;

    /**
     * Codec ID enumeration definition, apply to video codec setting in live stream.
     */
    int CODEC_ID_NONE = 0;
    /**
     * Video codec ids. AAC is placed at 0x100 (256) so audio ids never overlap these video ids.
     */
    int CODEC_ID_AVC = 1;
    int CODEC_ID_HEVC = 2;

    /**
     * Codec ID enumeration definition, apply to audio profile setting in live stream.
     */
    int CODEC_ID_AAC = 0x100;

    /**
     * Encode method codes. The audio setter takes only HARDWARE and SOFTWARE, while video also
     * takes SOFTWARE_COMPAT.
     */
    int ENCODE_METHOD_SOFTWARE_COMPAT = 1;
    int ENCODE_METHOD_HARDWARE = 2;
    int ENCODE_METHOD_SOFTWARE = 3;
    /**
     * Profile and scene codes both start at 0 as their default. Profile applies to the video
     * encoder, and scene applies only to hardware encoding.
     */
    int ENCODE_PROFILE_DEFAULT = 0;
    int ENCODE_PROFILE_HIGH_PERFORMANCE = 1;
    int ENCODE_PROFILE_BALANCE = 2;
    int ENCODE_PROFILE_LOW_POWER = 3;
    int ENCODE_SCENE_DEFAULT = 0;
    int ENCODE_SCENE_SHOWSELF = 1;
    int ENCODE_SCENE_GAME = 2;

    /**
     * Bandwidth estimation strategies passed to setBwEstStrategy.
     */
    int BW_EST_STRATEGY_NORMAL = 0;
    int BW_EST_STRATEGY_NEGATIVE = 1;

    /**
     * AAC profile definition, used for {@link #setAudioEncodeProfile(int)}
     */
    int PROFILE_AAC_LOW = 1;// AAC LC
    /**
     * The values 1, 4 and 28 are not consecutive indices. They are the AAC object-type numbers for
     * LC, HE and HEv2.
     */
    int PROFILE_AAC_HE = 4;// HE-AAC
    int PROFILE_AAC_HE_V2 = 28;// HE-AACv2

    /**
     * 0 is the back camera and 1 is the front camera. getCameraFacing returns the same codes.
     */
    int FACING_BACK = 0;
    int FACING_FRONT = 1;

    /**
     * Duplicates of ICNAudioReverbFilter levels. Level 1 means reverb off.
     */
    int AUDIO_REVERB_LEVEL_1 = 1;
    int AUDIO_REVERB_LEVEL_2 = 2;
    int AUDIO_REVERB_LEVEL_3 = 3;
    int AUDIO_REVERB_LEVEL_4 = 4;
    int AUDIO_REVERB_LEVEL_5 = 5;

    /**
     * 配置直播活动回调监听
     * @param listener {@link OnInfoListener}
     */
    void setOnInfoListener(OnInfoListener listener);

    /**
     * 配置直播活动出现错误回调
     * @param listener {@link OnErrorListener}
     */
    void setOnErrorListener(OnErrorListener listener);

    /**
     * 配置直播活动日志回调监听
     * @param listener {@link OnLogEventListener}
     */
    void setOnLogEventListener(OnLogEventListener listener);


    /**
     * 设置当前预览界面的分辨率，同时改变目标分辨率
     * @param width 宽度
     * @param height 高度
     */
    void setPreviewResolution(int width, int height);

    /**
     * 设置当前预览界面的分辨率，同时改变目标分辨率
     * @param resolution 预览视频分辨率 VIDEO_RESOLUTION_360P 360p
     *                                           VIDEO_RESOLUTION_480P 480p
     *                                           VIDEO_RESOLUTION_540P 540p
     *                                           VIDEO_RESOLUTION_720P 720p
     */
    void setPreviewResolution(int resolution);

    /**
     * 设置目标推流分辨率
     * @param width 推流宽度
     * @param height 推流高度
     */
    void setTargetResolution(int width, int height);

    /**
     * 设置目标推流分辨率
     * @param resolution 推流分辨率 VIDEO_RESOLUTION_360P 360p
     *                              VIDEO_RESOLUTION_480P 480p
     *                              VIDEO_RESOLUTION_540P 540p
     *                              VIDEO_RESOLUTION_720P 720p
     */
    void setTargetResolution(int resolution);

    /**
     * 设置当前预览帧率
     * @param fps 帧率
     */
    void setPreviewFps(float fps);

    /**
     * 设置推流帧率
     * @param fps 推流帧率
     */
    void setTargetFps(float fps);

    /**
     * 设置视频码率动态模式
     * @param init 起始视频码率
     * @param min 最小码率
     * @param max 最大码率
     *
     */
    void setVideoBitrate(int init, int min, int max);
    /**
     * 设置视频码率
     * @param init 起始码率
     */
    void setVideoBitrate(int init);

    /**
     * 设置视频码率
     * @param init 起始视频码率
     * @param min 最小码率
     * @param max 最大码率
     *
     */
    void setVideoKBitrate(int init, int min, int max);

    /**
     * 设置视频码率
     * @param init 起始视频码率
     */
    void setVideoKBitrate(int init);

    /**
     * 设置I帧间隔
     * @param interval 间隔时间
     */
    void setIFrameInterval(float interval);

    /**
     * 获取I帧间隔
     */
    float getIFrameInterval();

    /**
     * 设置是否开启调试日志
     * @param enable true 开启
     *               false 关闭
     */
    void enableDebugLog(boolean enable);

    /**
     * 设置触碰聚焦
     * @param enable true
     *               false
     */
    void setEnableTouchFocus(boolean enable);

    /**
     * 设置是否双指变焦
     * @param enable true
     *               false
     */

    void setEnableZoom(boolean enable);
    /**
     *是否开启自适应码率
     */
    boolean isAutoAdjustVideoBitrate();

    /**
     * 设置预览画面是否镜像
     * @param mirror true 镜像
     *
     */
    void setFrontCameraMirror(boolean mirror);

    /**
     * Reports the mirror setting set through setFrontCameraMirror.
     */
    boolean isFrontCameraMirrorEnabled();

    /**
     * 是否开启相机预览镜像(已弃用)
     * @param enable true 开启
     *               false 关闭
     */
    @Deprecated
    void setEnableCameraMirror(boolean enable);

    /**
     * 开启耳返(已弃用)
     * @param enable true 开启
     *               false
     */
    @Deprecated
    void setEnableEarMirror(boolean enable);

    /**
     * 耳机插入时启动耳返(已弃用)
     */
    @Deprecated
    void setHeadsetPlugged(boolean plugged);

    /**
     * 请求快照
     * @param callback 快照回调
     */
    void requestScreenShot(ScreenShotListener callback);

    /**
     * 请求快照
     * @param scale 快照缩放倍数
     * @param callback 快照回调
     */
    void requestScreenShot(float scale, ScreenShotListener callback);

    /**
     * 设置耳返音量
     * @param volume 音量
     */
    void setVoiceVolume(float volume);

    /**
     * 设置相机捕捉分辨率
     *
     * @param width 捕捉视频宽度
     * @param height 捕捉视频高度
     */
    void setCameraCaptureResolution(int width, int height);

    /**
     * 设置相机捕捉分辨率
     *
     * @param resolution 捕捉视频分辨率VIDEO_RESOLUTION_360P 360p
     *                                  VIDEO_RESOLUTION_480P 480p
     *                                  VIDEO_RESOLUTION_540P 540p
     *                                  VIDEO_RESOLUTION_720P 720p
     */
    void setCameraCaptureResolution(int resolution);

    /**
     * 设置预览画面屏幕旋转角度
     * @param degrees 角度
     */
    void setRotateDegrees(int degrees);

    /**
     * 设置采样率
     *
     * @param sampleRate 采样率
     */
    void setAudioSampleRate(int sampleRate);

    /**
     * 设置是否音频降噪
     *
     * @param enable true 打开
     *               false 关闭
     */
    void setEnableAudioNS(boolean enable);

    /**
     * 设置是否更换静音
     * @param mute true is mute
     */
    void setMuteAudio(boolean mute);

    /**
     * Switches mixing of extra audio sources, such as background music, into the stream. See
     * isAudioMixEnabled.
     */
    void setEnableAudioMix(boolean enable);

    /**
     * 设置音频声道个数
     *
     * @param channels 音频声道个数
     */
    void setAudioChannels(int channels);

    /**
     * 设置音频录制降噪处理级别
     *
     * @param level 音频级别
     */
    void setAudioNSLevel(int level);

    /**
     * 设置是否保留直播断线时的最后一帧画面
     * @param repeatLastFrame true 保留  false 不保留
     */
    void setEnableRepeatLastFrame(boolean repeatLastFrame);

    /**
     * 设置前后摄像头
     * @param facing 前后摄像头 FACING_BACK 后置
     *                          FACING_FRONT 前置
     */
    void setCameraFacing(int facing);

    /**
     * 切换前后摄像头
     */
    void switchCamera();

    /**
     * 销毁
     */
    void release();

    /**
     * 设置预览的Display
     * @param display GLSurfaceView
     */
    void setDisplayPreview(GLSurfaceView display);

    /**
     * 设置WaterMark
     * @param width 水印宽度
     * @param height 水印高度
     * @param alpha 渐变渲染
     */
    void showWaterMarkLogo(String watermark, float dst_x, float dst_y, float width, float height, float alpha);

    /**
     * 设置WaterMark
     * @param width 水印宽度
     * @param height 水印高度
     * @param alpha 渐变渲染
     */
    void showWaterMarkLogo(Bitmap watermark, float dst_x, float dst_y, float width, float height, float alpha);

    /**
     * Removes the logo placed by either showWaterMarkLogo overload.
     */
    void hideWaterMarkLogo();

    /**
     * Draws a running time overlay at (dst_x, dst_y). The alpha value is used as given.
     */
    void showWaterMarkTime(float dst_x, float dst_y, float fontSize, int fontColor, float alpha);

    /**
     * Removes only the time overlay. A logo watermark stays.
     */
    void hideWaterMarkTime();


    /**
     * 设置滤镜
     * @param style 滤镜类型
     */
    void setFilter(int style);

    /**
     * The no-argument overload applies the current filter list instead of a single style.
     */
    void setFilters();

    /**
     * 设置滤镜出错回调
     * @param listener {@link ICNImgFilterBase.OnErrorListener}
     */
    void setFilterOnErrorListener(ICNImgFilterBase.OnErrorListener listener);

    /**
     * 获取滤镜列表
     */
    List<CNNewImgFilterBase> getFilter();

    /**
     * 获取前后摄像头标示
     */
    int getCameraFacing();


    //闪光灯开关
    void toggleTorch(boolean enable);

    //是否支持闪光灯
    boolean isTorchSupported();

    /**
     * 设置是否美颜
     * @param enable
     *               true 美颜
     *               false 无效果
     */

    void setEnableImgBufBeauty(boolean enable);


    /**
     * 是否是前置摄像头
     */
    boolean isFrontCamera();

    /**
     * 设置预览的TextureView
     * @param display TextureView
     */
    void setDisplayPreview(TextureView display);

    /**
     * 启动预览后
     * 是否为直播模式量
     *
     */
    boolean isRecording();

    /**
     * 设置音量
     *
     * @param left  左声道音量
     * @param right 右声道音量
     */
    void setVolume(float left, float right);

    /**
     * 获取自动重启次数
     */
    int getAutoRestartCount();

    /**
     * 是否开启自动重启推流
     */
    boolean getEnableAutoRestart();

    /**
     * 设置是否开启自动推流
     *
     * @param autoRestart   true 开启
     *                      false 关闭
     * @param retryInterval 重启的时间间隔
     * @param retryTime     重启重试次数
     */
    void setEnableAutoRestart(boolean autoRestart, int retryInterval, int retryTime);

    /**
     * 设置推流的网速反馈策略
     *
     * @param strategy BW_EST_STRATEGY_NORMAL
     * BW_EST_STRATEGY_NEGATIVE
     */
    void setBwEstStrategy(int strategy);

    /**
     * Bitrate getters return the init, min and max values given to setVideoBitrate or
     * setVideoKBitrate.
     */
    int getInitVideoBitrate();

    /**
     * The minimum bound is used by adaptive bitrate. See isAutoAdjustVideoBitrate.
     */
    int getMinVideoBitrate();


    /**
     * The maximum bound is used by adaptive bitrate.
     */
    int getMaxVideoBitrate();

    /**
     * 开始预览
     */
    void startCameraPreview();

    /**
     * 开始预览
     *
     * @param delay 延迟时间
     */
    void startCameraPreview(int delay);

    /**
     * 结束预览
     */
    void stopCameraPreview();

    /**
     * 配置相机参数
     *
     * @param capture 相机参数
     */
    void setCameraCapture(CameraCapture capture);

    /**
     * 设置离屏预览尺寸
     *
     * @param previewWidth 预览宽度
     * @param previewHeight 预览高度
     */
    void setOffscreenPreview(int previewWidth, int previewHeight);

    /**
     * 当前的预览宽度
     */
    int getPreviewWidth();

    /**
     * 当前的预览高度
     */
    int getPreviewHeight();

    /**
     * 当前的直播分辨率
     */
    int getTargetWidth();
    /**
     * 当前的直播分辨率
     */
    int getTargetHeight();

    /**
     * 已编码的帧数
     */
    long getEncodedFrames();

    /**
     * 当前的码率
     */
    @Deprecated
    float getCurrentBitrate();

    /**
     * 设置相机视频编码格式
     *
     * @param codecId CODEC_ID_NONE
     *                CODEC_ID_AVC
     *                CODEC_ID_HEVC
     */
    void setVideoCodecId(int codecId);

    /**
     * 设置视频编码方式
     *
     * @param method
     * ENCODE_METHOD_SOFTWARE_COMPAT
     * ENCODE_METHOD_HARDWARE
     * ENCODE_METHOD_SOFTWARE
     */
    void setEncodeMethod(int method);

    /**
     * 设置视频编码方式
     *
     * @param method
     * ENCODE_METHOD_SOFTWARE_COMPAT
     * ENCODE_METHOD_HARDWARE
     * ENCODE_METHOD_SOFTWARE
     */
    void setVideoEncodeMethod(int method);

    /**
     * 返回视频编码方式
     *
     * @return
     * ENCODE_METHOD_SOFTWARE_COMPAT,
     * ENCODE_METHOD_HARDWARE,
     * ENCODE_METHOD_SOFTWARE
     */
    int getVideoEncodeMethod();


    /**
     * 设置编码模式
     *
     * @param profile ENCODE_PROFILE_DEFAULT
     * ENCODE_PROFILE_HIGH_PERFORMANCE,
     * ENCODE_PROFILE_BALANCE,
     * ENCODE_PROFILE_LOW_POWER
     */
    void setVideoEncodeProfile(int profile);

    /**
     * 返回编码模式
     *
     * @return ENCODE_PROFILE_DEFAULT
     * ENCODE_PROFILE_HIGH_PERFORMANCE,
     * ENCODE_PROFILE_BALANCE,
     * ENCODE_PROFILE_LOW_POWER
     */
    int getVideoEncodeProfile();


    /**
     * 设置硬编码的场景
     *
     * @param scene ENCODE_SCENE_DEFAULT
     * ENCODE_SCENE_SHOWSELF,
     * ENCODE_SCENE_GAME
     */
    void setVideoEncodeScene(int scene);

    /**
     * 返回硬编码的场景
     *
     * @return ENCODE_SCENE_DEFAULT
     * ENCODE_SCENE_SHOWSELF,
     * ENCODE_SCENE_GAME
     */
    int getVideoEncodeScene();

    /**
     * 设置音频编码方式
     *
     * @param method 编码方式
     *               ENCODE_METHOD_HARDWARE
     *               ENCODE_METHOD_SOFTWARE
     */
    void setAudioEncodeMethod(int method);

    /**
     * 返回音频编码方式
     *
     * @return ENCODE_METHOD_HARDWARE
     * ENCODE_METHOD_SOFTWARE
     */
    int getAudioEncodeMethod();

    /**
     * 设置音频编码模式，用于硬编AAC模式
     *
     * @param profile {@link #PROFILE_AAC_LOW } AAC LC
     *                {@link #PROFILE_AAC_HE } HE-AAC
     *                {@link #PROFILE_AAC_HE_V2 } HE-AAC v2
     */
    void setAudioEncodeProfile(int profile);

    /**
     * 返回音频编码模式
     */
    int getAudioEncodeProfile();

    /**
     * 设置相机对焦、变焦的提示视图
     *
     * @param cameraHintView 提示视图
     */
    void setCameraHintView(ICameraHintView cameraHintView);

    /**
     * Elapsed stream time, returned as display text rather than a number.
     */
    String getDuration();

    /**
     * 开始录制直播
     * @param path 录制保存的文件地址
     */
    boolean startRecord(String path);

    /**
     * 停止直播录制
     */
    void stopRecord();

    /**
     * 设置音频码率(Kbps)
     *
     * @param bitrate 音频码率
     */
    void setAudioKBitrate(int bitrate);

    /**
     * 设置音频码率
     *
     * @param bitrate 音频码率
     */
    void setAudioBitrate(int bitrate);

    /**
     * 暂停
     *
     */
    void pause();


    /**
     * 恢复
     *
     */
    void resume();

    /**
     * Passes a StringBuilder, so a listener should read it during the call instead of keeping it.
     */
    interface OnLogEventListener {
        /**
         * 当发生日志事件时回调
         *
         */
        void onLogEvent(StringBuilder msg);
    }


    /**
     * 直播出现错误回调
     */
    interface OnErrorListener {
        /**
         * 当发生错误时回调
         * @param what            错误类型
         * @param msg1            附加信息
         * @param breakpoint      断点信息
         */
        void onError(int what, int msg1, int breakpoint);

    }

    /**
     * 直播相关的信息回调
     */
    interface OnInfoListener {
        /**
         * 当有消息时回调
         *
         * @param what 消息类型
         * @param msg1 附加数据
         * @param msg2 附加数据
         */

        void onInfo(int what, int msg1, int msg2);

    }

    /**
     * Streams a still image in place of camera frames. The source is a URL, a bitmap, or a bitmap
     * with the half flag.
     */
    void startImageCapture(String url);

    /**
     * Bitmap overload of the still-image source.
     */
    void startImageCapture(Bitmap BgBmp);

    /**
     * Ends the still-image source started by any startImageCapture overload.
     */
    void stopImageCapture();

    /**
     * The half flag is forwarded to the capture as given.
     */
    void startImageCapture(Bitmap BgBmp, boolean half);

    /**
     * Binds the streamer to a named activity and id before startStream.
     */
    void startActivity(String activityName, String id);

    /**
     * Returns false when the stream could not be started. Failures also arrive through
     * OnErrorListener.
     */
    boolean startStream();

    /**
     * Returns false when stopping failed. See cnstream_error_stop_stream.
     */
    boolean stopStream();

    /**
     * Statistics for the current stream session.
     */
    int getDroppedFrameCount();

    /**
     * Total bytes uploaded, in kilobytes.
     */
    int getUploadedKBytes();

    /**
     * Current upload rate, in kilobits per second.
     */
    int getCurrentUploadKBitrate();

    /**
     * Ear-return volume set through setVoiceVolume.
     */
    float getVoiceVolume();

    /**
     * Stops background music started with startBgm.
     */
    void stopBgm();

    /**
     * Plays the file at path as background music, repeating it when loop is true.
     */
    void startBgm(String path, boolean loop);

    /**
     * Overload that takes its settings from an ActivityConfig instead of the URL set earlier.
     */
    boolean startStream(ActivityConfig config);

    /**
     * Push address used by the no-argument startStream.
     */
    void setUrl(String url);

    /**
     * Returns the value given to setPreviewFps.
     */
    float getPreviewFps();

    /**
     * When true, only audio is published.
     */
    void setAudioOnly(boolean isAudioOnly);

    /**
     * Returns the address given to setUrl.
     */
    String getUrl();

    /**
     * Resolved server address of the RTMP connection.
     */
    String getRtmpHostIP();

    /**
     * Direct access to the RTMP publisher. Changes made through it bypass this interface.
     */
    RtmpPublisher getRtmpPublisher();

    /**
     * DNS lookup time for the last connection.
     */
    int getDnsParseTime();

    /**
     * Connect time for the last connection.
     */
    int getConnectTime();

    /**
     * True while ear-return (audio preview) is on.
     */
    boolean isAudioPreviewing();

    /**
     * Receives the bitmap from requestScreenShot.
     */
    interface ScreenShotListener {
        /**
         * 当快照可用时回调
         * @param bmp 快照对象
         */
        void onBitmapAvailable(Bitmap bmp);
    }

    /**
     * 耳返开关
     *
     * @param audioMonitorOpen 是否开启耳返
     */
    void setEnableAudioPreview(boolean audioMonitorOpen);

    /**
     * Uses a dummy audio source in place of the microphone.
     */
    void setUseDummyAudioCapture(boolean useDummy);

    /**
     * Low-level pipeline components are exposed for direct wiring. Callers share them with the
     * streamer.
     */
    AudioMixer getAudioMixer();

    /**
     * Shared GL render context used by the preview and the filters.
     */
    GLRender getGLRender();

    /**
     * 获取相机采集对象
     */
    CameraCapture getCameraCapture();

    /**
     * 获取音频采集对象
     */
    AudioCapture getAudioCapture();

    /**
     * 开启停止直播时的静音开关
     * @param enable true 开启
     *               false 关闭
     */
    void setMute(boolean enable);

    /**
     * Reflects the setMute and setMuteAudio state.
     */
    boolean isAudioMuted();

    /**
     * Appends an image filter to the filter manager returned by getImgTexFilterMgt.
     */
    void addFilter(ImgFilterBase filter);

    /**
     * Filter chain for image textures.
     */
    ImgTexFilterMgt getImgTexFilterMgt();

    /**
     * Mixer for the streamed output.
     */
    ImgTexMixer getImgTexMixer();

    /**
     * Separate mixer for the preview, so the preview layout can differ from the stream.
     */
    ImgTexMixer getImgTexPreviewMixer();

    /**
     * Returns the value given to setTargetFps.
     */
    float getTargetFps();

    /**
     * True while live streaming. This is independent of local file recording; see isFileRecording.
     */
    boolean isInLive();

    /**
     * True between startRecord and stopRecord.
     */
    boolean isFileRecording();

    /**
     * Pauses publishing without ending the activity. Undo with resumeStream.
     */
    void pauseStream();

    /**
     * Resumes publishing after pauseStream.
     */
    void resumeStream();

    /**
     * Capture object that supplies background music.
     */
    AudioPlayerCapture getAudioPlayerCapture();

    /**
     * Filter chain applied to background music, separate from getAudioFilterMgt.
     */
    AudioFilterMgt getBGMAudioFilterMgt();

    /**
     * Returns the value given to setRotateDegrees.
     */
    int getRotateDegrees();

    /**
     * Reflects setEnableAudioMix.
     */
    boolean isAudioMixEnabled();

    /**
     * 获取音频采样率
     *
     * @return 音频采样率
     */
    int getAudioSampleRate();

    /**
     * 获取音频声道个数
     *
     * @return 音频声道个数
     */
    int getAudioChannels();

    /**
     * Encoder managers for the video and audio encoders.
     */
    VideoEncoderMgt getVideoEncoderMgt();

    /**
     * Audio encoder manager.
     */
    AudioEncoderMgt getAudioEncoderMgt();

    /**
     * Selects a special effect filter by index.
     */
    void setSpecialEffectsFilter(int index);

    /**
     * Loads tone curve data from the given stream.
     */
    void setToneCurveFilterStream(InputStream mInputStream);

    /**
     * Reflects setEnableRepeatLastFrame.
     */
    boolean getEnableRepeatLastFrame();

    /**
     * Low-latency audio path. Read the setting back with getEnableAudioLowDelay.
     */
    void setEnableAudioLowDelay(boolean enable);

    /**
     * Reflects setEnableAudioLowDelay.
     */
    boolean getEnableAudioLowDelay();

    /**
     * Turns the stream statistics module on or off.
     */
    void setEnableStreamStatModule(boolean enable);

    /**
     * 获取音频码率
     *
     * @return 音频码率
     */
    int getAudioBitrate();

    /**
     * Filter chain for captured voice, separate from the BGM chain.
     */
    AudioFilterMgt getAudioFilterMgt();

    /**
     * Touch helper that drives focus and zoom. See setEnableTouchFocus and setEnableZoom.
     */
    CameraTouchHelper getCameraTouchHelper();

    /**
     * 获取视频编码格式
     *
     * @return CODEC_ID_NONE
     *         CODEC_ID_AVC
     *         CODEC_ID_HEVC
     */
    int getVideoCodecId();

}
