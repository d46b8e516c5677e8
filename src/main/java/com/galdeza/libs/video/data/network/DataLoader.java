/*
 * Requests play URLs and live or on-demand video info through VideoApi and turns each response
 * into a Callback.onState call with a status code, a message and an optional payload. Each load
 * first cancels the previous request of the same kind and checks AuthUtil and the inputs. It then
 * registers a DataGenericsCallback that checks the result and reports failures through ProbeUtil.
 * Play URL state lives in the instance, but the live and vod info callbacks are static, so a new
 * info load from any caller cancels the one in flight.
 */
package com.galdeza.libs.video.data.network;

import android.text.TextUtils;
import android.util.Log;

import com.galdeza.libs.util.ProbeUtil;
import com.galdeza.libs.util.auth.AuthUtil;
import com.galdeza.libs.util.data.network.Callback;
import com.galdeza.libs.util.data.network.DataGenericsCallback;
import okhttp3.Call;
import com.galdeza.libs.video.model.LiveInfo;
import com.galdeza.libs.video.model.VodInfo;

/**
 * 请求视频数据工具
 */

public class DataLoader {

    /**
     * Pending play URL request of this instance; replaced on every loadPlayUrl and cleared by
     * cancel.
     */
    private DataGenericsCallback<String> playUrlCallback;
    /**
     * Static, so it is shared by every user of the class; loadLiveInfo and cancelAll cancel
     * whatever request is held here.
     */
    private static DataGenericsCallback<LiveInfo> liveInfoCallback;
    private static DataGenericsCallback<VodInfo> vodInfoCallback;

    /**
     * Sent as the retry parameter; loadPlayUrl sets it to 0 unless isSwitch is true, so a rate
     * switch keeps the previous value.
     */
    private int retryCount;
    private boolean isVod = false;
    private String rate;
    private String videoType;
    private String videoId;
    private String idParam;

    public void loadPlayUrl(final String videoId, String rate, final String videoType, final String activityId, final boolean isSwitch, final Callback callback) {
        // 如果存在则取消请求
        if (playUrlCallback != null) {
            playUrlCallback.cancel();
            playUrlCallback = null;
        }

        if (!AuthUtil.isValid()) {
            callback.onState(-60021, "获取视频地址失败_认证失败", null);
            return;
        }

        // Either ID is enough to continue, so videoId may be empty when activityId is given.
        if (TextUtils.isEmpty(activityId) && TextUtils.isEmpty(videoId)) {
            callback.onState(-60022, "获取视频地址失败_视频ID出错", null);
            return;
        }

        if (TextUtils.isEmpty(videoType)) {
            callback.onState(-60023, "获取视频地址失败_视频TYPE出错", null);
            return;
        }

        // Maps the type to the ID name used in error reports. Any other type returns without
        // calling the callback at all.
        switch (videoType) {
            case "live":
                idParam = "cid";
                isVod = false;
                break;
            case "vod":
                idParam = "vid";
                isVod = true;
                break;
            default:
                return;
        }


        //==== 切换码率时保留重试次数，否则清零
        if (!isSwitch) {
            retryCount = 0;
        }

        this.videoId = videoId;
        this.videoType = videoType;
        // An empty or null rate defaults to "2", which is both stored and sent.
        if (TextUtils.isEmpty(rate)) {
            this.rate = "2";
        } else {
            this.rate = rate;
        }

        playUrlCallback = new DataGenericsCallback<String>(callback) {
            @Override
            public void onResponse(String url, Exception e) {
                handlePlayUrl(url, e);
            }

            @Override
            public void onError(Call call, Exception e) {
                if (callback != null) {
                    callback.onState(-6002, "获取视频地址失败", null);
                    reportError(DataLoader.this.videoId, DataLoader.this.idParam, "获取视频地址", e);
                }
            }

            public void handlePlayUrl(String url, Exception e) {
                if (callback != null) {
                    if (!TextUtils.isEmpty(url)) {
                        // On success the URL itself is passed as the message with code 6002; an
                        // empty or null URL counts as a failure.
                        callback.onState(6002, url, null);
                    } else {
                        callback.onState(-6002, "获取视频地址失败", null);
                        reportError(DataLoader.this.videoId, DataLoader.this.idParam, "获取视频地址", e);
                    }
                }
            }
        };

        // isVod is passed as VideoApi's isHLS flag, so vod requests send isHLS "1" and live
        // requests send "0".
        VideoApi.getPlayUrl(videoId, isVod, this.rate, String.valueOf(retryCount), this.videoType, activityId, playUrlCallback);
    }

    public void cancel() {
        if (playUrlCallback != null) {
            playUrlCallback.cancel();
            playUrlCallback = null;
        }
    }


    public static void loadLiveInfo(final String cid, final Callback callback) {

        // 如果存在则取消请求
        if (liveInfoCallback != null) {
            liveInfoCallback.cancel();
            liveInfoCallback = null;
        }

        if (!AuthUtil.isValid()) {
            callback.onState(-60021, "获取视频信息失败_认证失败", null);
            return;
        }

        if (TextUtils.isEmpty(cid)) {
            callback.onState(-60041, "获取视频信息失败_视频activityId出错", null);
            return;
        }

        liveInfoCallback = new DataGenericsCallback<LiveInfo>(callback) {
            @Override
            public void onResponse(LiveInfo liveInfo, Exception e) {
                handleLiveInfo(liveInfo, e);
            }

            @Override
            public void onError(Call call, Exception e) {
                if (callback != null) {
                    if (e != null)Log.e("VideoSdk", "video error", e);
                    callback.onState(-6004, "获取视频信息失败_视频activityId出错", null);
                    // Reports the literal text "activityId" as the ID, with an empty ID name, not
                    // the requested cid.
                    reportError("activityId", "", "获取视频信息", e);

                }
            }

            public void handleLiveInfo(LiveInfo liveInfo, Exception e) {
                if (callback != null) {
                    // There are three outcomes. An errorCode of "0" is success. Any other
                    // non-empty code fails with the server message and still hands over liveInfo.
                    // A null object or an empty code falls through to onError with the same
                    // exception.
                    if (liveInfo != null && "0".equals(liveInfo.getErrorCode())) {
                        callback.onState(6004, "获取视频信息成功", liveInfo);
                    } else if (liveInfo != null && !TextUtils.isEmpty(liveInfo.getErrorCode())) {
                        Log.e("DataLoad", "  "+liveInfo.getErrorCode());
                        callback.onState(-6004, "获取视频信息失败" + liveInfo.getErrorMessage(), liveInfo);
                        reportError("activityId", "", "获取视频信息", e);

                    }else {
                        // Called with a null Call, which onError does not read.
                        onError(null, e);
                    }
                }
            }
        };

        VideoApi.getLiveInfo(cid, liveInfoCallback);

    }

    public static void loadVodInfo(final String vId, final Callback callback) {

        // 如果存在则取消请求
        if (vodInfoCallback != null) {
            vodInfoCallback.cancel();
            vodInfoCallback = null;
        }

        if (!AuthUtil.isValid()) {
            callback.onState(-60021, "获取视频信息失败_认证失败", null);
            return;
        }

        if (TextUtils.isEmpty(vId)) {
            callback.onState(-60042, "获取视频信息失败_视频activityId出错", null);
            return;
        }

        vodInfoCallback = new DataGenericsCallback<VodInfo>(callback) {
            @Override
            public void onResponse(VodInfo vodInfo, Exception e) {
                handleVodInfo(vodInfo, e);
            }

            @Override
            public void onError(Call call, Exception e) {
                if (callback != null) {
                    if (e != null)Log.e("VideoSdk", "video error", e);
                    callback.onState(-6004, "获取视频信息失败_视频vid出错", null);
                    reportError("vid", "", "获取视频信息", e);

                }
            }

            public void handleVodInfo(VodInfo vodInfo, Exception e) {
                if (callback != null) {
                    // Uses the same three-way check as handleLiveInfo, with vod messages and the
                    // literal "vid" as the reported ID.
                    if (vodInfo != null && "0".equals(vodInfo.getErrorCode())) {
                        callback.onState(6004, "获取视频信息成功", vodInfo);
                    } else if (vodInfo != null && !TextUtils.isEmpty(vodInfo.getErrorCode())) {
                        Log.e("DataLoad", "  "+vodInfo.getErrorCode());
                        callback.onState(-6004, "获取视频信息失败" + vodInfo.getErrorMessage(), vodInfo);
                        reportError("vid", "", "获取视频信息", e);
                    }
                    else {
                        onError(null, e);
                    }
                }
            }
        };

        VideoApi.getVodInfo(vId, vodInfoCallback);

    }

    /**
     * Cancels only the static info requests; each instance's play URL request needs its own cancel
     * call.
     */
    public static void cancelAll() {
        if (liveInfoCallback != null) {
            liveInfoCallback.cancel();
            liveInfoCallback = null;
        }
        if (vodInfoCallback != null) {
            vodInfoCallback.cancel();
            vodInfoCallback = null;
        }
    }

    private static void reportError(String id, String idParam, String playErrorInfo, Exception e) {
        // Forwards to ProbeUtil.probeApp with fixed leading arguments and a message built from the
        // "播放" label, the step text and the exception.
        ProbeUtil.probeApp("2001", "2.2", "1000", id, idParam, ProbeUtil.getErrorMessage("播放", playErrorInfo, e));
    }

}
