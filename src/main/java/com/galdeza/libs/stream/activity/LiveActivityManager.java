/*
 * Drives the create, start and stop calls of a live activity and turns every outcome into one
 * onError2 call stream. Success uses positive codes: 20002 with the push location, 20001 with the
 * start message and 20003 with the duration. Failures use negative codes and most are also sent to
 * ProbeUtil through reportError. Each operation keeps its latest callback in a static slot, and a
 * new call of the same kind, or cancelAll, cancels the previous one. Only the newest request of
 * each kind can reach a listener.
 */
package com.galdeza.libs.stream.activity;

import android.text.TextUtils;

import com.galdeza.libs.stream.model.ActivityConfig;
import com.galdeza.libs.stream.model.DurationModel;
import com.galdeza.libs.stream.model.ErrorMessage;
import com.galdeza.libs.stream.model.UploadVideo;
import com.galdeza.libs.util.Config;
import com.galdeza.libs.util.NetUtil;
import com.galdeza.libs.util.ProbeUtil;
import okhttp3.Call;
import com.galdeza.libs.util.data.okhttpUtil.callback.GenericsCallback;

/**
 * 直播活动相关的管理类
 */

public class LiveActivityManager {

    /**
     * One slot per operation holds the callback of the most recent request, so the next call or
     * cancelAll can silence it. The slots are static and shared by every caller in the process.
     */
    private static ActivityCallback<DurationModel> stopCallback;
    private static ActivityCallback<ErrorMessage> startCallback;
    private static ActivityCallback<UploadVideo> createCallback;


    /**
     * 创建直播活动
     */
    public static void createActivity(final ActivityConfig config, final StreamErrorListener listener) {

        // Cancelling only nulls the old callback's listener. The earlier HTTP request still
        // completes, but its handlers then see a null listener and report nothing.
        if (createCallback != null) {
            createCallback.cancel();
            createCallback = null;
        }

        createCallback = new ActivityCallback<UploadVideo>(listener) {
            @Override
            public void onResponse(UploadVideo originGson, Exception e) {
                handleCreateResult(originGson, e);

            }

            // listener below is the callback's own field, cleared by cancel()
            @Override
            public void onError(Call call, Exception e) {

                // With no network the listener gets -40005, otherwise -40006. Both cases are also
                // sent to the probe.
                if (listener != null) {
                    if (!NetUtil.checkNetwork(Config.getContext())) {
                        listener.onError2(
                                -40005,
                                "创建直播活动时网络连接失败");

                        reportError(config.getActivityID(),
                                "创建直播活动时网络连接失败",
                                e);
                    } else {
                        listener.onError2(
                                -40006,
                                "创建直播活动时失败");

                        reportError(config.getActivityID(),
                                "创建直播活动时失败",
                                e);
                    }

                    // When an exception is present the listener gets a second call, -40009 with
                    // e.toString(), so one failure can yield two onError2 calls.
                    if (e != null) {
                        listener.onError2(
                                -40009,
                                e.toString());
                    }
                }
            }

            // Errorcode "0" is success and reports 20002 with the location, or -1010 when the
            // location is null. Any other non-empty code means the server refused and reports
            // -40004. A null response or an empty code falls through to onError.
            public void handleCreateResult(UploadVideo originGson, Exception e) {
                if (listener != null) {
                    if (originGson != null && "0".equals(originGson.getErrorCode())) {
                        //创建直播活动成功

                        if (originGson.getData().getLocation() != null) {
                            listener.onError2(20002,
                                    originGson.getData().getLocation());
                        } else {
                            //获取推流地址失败

                            listener.onError2(
                                    -1010,
                                    "获取推流地址失败"+
                                            "   " + originGson.getErrorMessage());

                            reportError(config.getActivityID(),
                                    "获取推流地址失败", e);
                        }
                    } else if (originGson != null && !TextUtils.isEmpty(originGson.getErrorCode())) {

                        //创建直播活动请求服务器失败
                        listener.onError2(
                                -40004,
                                "创建直播活动请求服务器失败"+
                                        "   " + originGson.getErrorMessage());

                        reportError(config.getActivityID(),
                                "创建直播活动请求服务器失败", e);
                    } else {
                        // A null or code-less response is treated as a transport failure, so the
                        // network check there picks -40005 or -40006.
                        onError(null, e);
                    }
                }
            }
        };

        // The arguments must follow LiveActivityApi.createActivity's parameter order. The activity
        // category goes in the coverCategory slot.
        LiveActivityApi.createActivity(config.getActivityID(),
                config.getActivityName(),
                config.getActivityStatus(),
                config.getIsHorizontalScreen(),
                config.getChannelID(),
                config.getCoverImgUrl(),
                config.getActivityCategory(),
                config.getExtensions(),
                config.getUuid(),
                config.getCallbackAcitvityStatushttpPostUrl(),
                createCallback);


        // This probe fires as soon as the request is sent, before any answer, so it records the
        // attempt rather than the outcome.
        ProbeUtil.probeApp("2003",
                "2.0",
                "1600",
                config.getActivityID(),
                "aid",
                null);

    }


    /**
     * 开始直播活动
     */
    public static void startActivity(final String activityId, final StreamErrorListener listener) {

        if (startCallback != null) {
            startCallback.cancel();
            startCallback = null;
        }
        startCallback = new ActivityCallback<ErrorMessage>(listener) {
            @Override
            public void onResponse(ErrorMessage originGson, Exception e) {
                handleStartResult(originGson, e);
            }

            @Override
            public void onError(Call call, Exception e) {
                if (listener != null) {

                    // Start failures use -40002 when offline and -40003 otherwise.
                    if (!NetUtil.checkNetwork(Config.getContext())) {
                        listener.onError2(-40002,
                                "开始直播时网络连接失败");

                        reportError(activityId,
                                "开始直播时网络连接失败",
                                e);
                    } else {
                        listener.onError2(-40003,
                                "开始直播活动失败");

                        reportError(activityId,
                                "开始直播活动失败",
                                e);
                    }

                    if (e != null) {
                        listener.onError2(
                                -40009,
                                e.toString());
                    }
                }
            }

            // Errorcode "0" reports 20001 with the server's message appended. "10206" reports
            // -10206, and any other non-empty code reports -40001. A null response or an empty
            // code falls back to onError.
            public void handleStartResult(ErrorMessage originGson, Exception e) {

                if (listener != null) {
                    //0为成功  10206是活动已经结束了

                    if (originGson != null && "0".equals(originGson.getErrorCode())) {
                        //start请求成功
                        listener.onError2(20001,
                                "直播录制开始"+
                                        "   " + originGson.getErrorMessage());
                    } else if (originGson != null && !TextUtils.isEmpty(originGson.getErrorCode()) && "10206".equals(originGson.getErrorCode())) {
                        // Unlike the other failures, this case is not sent to reportError.
                        listener.onError2(-10206,
                                "活动已经结束");
                    } else if (originGson != null && !TextUtils.isEmpty(originGson.getErrorCode())) {

                        //start请求失败
                        listener.onError2(
                                -40001,
                                "开始直播时请求服务器失败" +
                                        "   " + originGson.getErrorMessage());

                        reportError(activityId,
                                "开始直播时请求服务器失败", e);
                    } else {
                        onError(null, e);
                    }
                }
            }
        };

        LiveActivityApi.startActivity(activityId, startCallback);
    }


    /**
     * 关闭直播活动
     */
    public static void stopActivity(final String activityId, String resion, final StreamErrorListener listener) {


        if (stopCallback != null) {
            stopCallback.cancel();
            stopCallback = null;
        }
        stopCallback = new ActivityCallback<DurationModel>(listener) {
            @Override
            public void onResponse(DurationModel originGson, Exception e) {

                handleStopResult(originGson, e);
            }

            @Override
            public void onError(Call call, Exception e) {
                // Stop has no network check, so every transport failure reports -40008.
                if (listener != null) {
                    listener.onError2(
                            -40008,
                            "停止直播活动失败");

                    reportError(activityId,
                            "停止直播活动失败",
                            e);

                    if (e != null) {
                        listener.onError2(
                                -40009,
                                e.toString());
                    }
                }
            }

            public void handleStopResult(DurationModel originGson, Exception e) {
                if (listener != null) {

                    if (originGson != null && "0".equals(originGson.getErrorCode())) {
                        // The duration from the response data is passed as the message text.
                        listener.onError2(20003,
                                originGson.getData().getDuration());
                    } else if (originGson != null && !TextUtils.isEmpty(originGson.getErrorCode())) {
                        //stop请求失败

                        listener.onError2(-40008,
                                "停止直播活动失败"+
                                        "   " + originGson.getErrorMessage());

                        // The probe text appends the server message directly with no spacer,
                        // unlike the listener text above.
                        reportError(activityId,
                                "停止直播活动失败" +
                                        originGson.getErrorMessage(),
                                e);
                    } else {
                        onError(null, e);
                    }

                }
            }
        };

        // The resion argument is sent to the server as the remark.
        LiveActivityApi.stopActivity(activityId, resion, stopCallback);
    }


    /**
     * Reports -90001 right away without touching any callback slot. The probe gets an empty
     * activity id and no exception.
     */
    public static void reportSocketError(final StreamErrorListener listener) {
        listener.onError2(-90001,
                "推流Socket异常断开");
        reportError("", "推流Socket异常断开", (Exception) null);
    }


    /**
     * Sends the same first two probe arguments as the create probe, but with "1000". The message
     * is built by ProbeUtil.getErrorMessage from "推流", the business text and the exception, which
     * may be null.
     */
    public static void reportError(final String activityId, String bussiness, Exception e) {
        ProbeUtil.probeApp("2003",
                "2.0",
                "1000",
                activityId,
                "aid",
                ProbeUtil.getErrorMessage("推流", bussiness, e));
    }

    /**
     * Silences all three pending callbacks and empties their slots. Requests already sent still
     * complete, but their handlers report nothing. With no pending callbacks nothing changes.
     */
    public static void cancelAll() {
        if (createCallback != null) {
            createCallback.cancel();
            createCallback = null;
        }

        if (startCallback != null) {
            startCallback.cancel();
            startCallback = null;
        }

        if (stopCallback != null) {
            stopCallback.cancel();
            stopCallback = null;
        }
    }

    /**
     * Used for both outcomes: positive codes carry success payloads and negative codes carry
     * failures.
     */
    public interface StreamErrorListener {
        void onError2(int error_code, String error_msg);
    }

    /**
     * Adds a mutable listener field. The anonymous subclasses read the name listener as this field
     * rather than the captured parameter, so cancel() turns every later handler branch into a
     * no-op.
     */
    private static abstract class ActivityCallback<T> extends GenericsCallback<T> {

        StreamErrorListener listener;

        ActivityCallback(StreamErrorListener listener) {
            this.listener = listener;
        }

        /**
         * Only clears the reference; the HTTP call started with this callback is left running.
         */
        void cancel() {
            listener = null;
        }
    }

}
