/*
 * Keeps a process-wide subscription to a chat room whose key comes from a stream URL, so status
 * messages reach a single callback. init leaves the previous room, swaps the message receiver,
 * then joins the new room. It joins at once when the connection status value is 0; otherwise it
 * waits 2000 ms, connects, and joins on success. quit leaves the room, removes both listeners and
 * clears all state, including the callback. The callback must be set before init, because the
 * receiver gets it when it is built.
 */
package com.galdeza.libs.video.video;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.galdeza.libs.util.Config;
import com.galdeza.libs.util.chat.ChatUtil;
import com.galdeza.libs.util.chat.base.IChat;
import com.galdeza.libs.util.chat.model.ConnectionStatus;
import com.galdeza.libs.video.video.base.IVideoStatus;

/**
 * 主播状态工具
 */
public class VideoStatusUtil {
    /**
     * The receiver gets this value when it is built, so a later change reaches only the connect
     * listener's error paths and receivers from later init calls.
     */
    private static IVideoStatus.VideoStatusCallback statusCallback;

    private static IChat.OnConnectListener onConnectListener;

    private static VideoStatusReceiver onMessageListener;

    /**
     * Read again by the delayed connect task and its success callback, so a later init or quit
     * changes which room, if any, is joined.
     */
    private static String channelId;

    private static String previousChannelId;

    public static void setOnVideoPlayStatusCallback(IVideoStatus.VideoStatusCallback videoPlayStatusCallback) {
        statusCallback = videoPlayStatusCallback;
    }

    public static void init(final String pullUrl) {
        // A null or empty URL returns before anything else, leaving the current room and receiver
        // as they are.
        if (pullUrl == null || "".equals(pullUrl)) {
            return;
        }

        // The old room is left before channelId is replaced, since quit and later calls only know
        // the current key.
        previousChannelId = channelId;
        if (previousChannelId != null && !"".equals(previousChannelId)) {
            quitChatRoom(previousChannelId);
        }

        channelId = buildStatusKey(pullUrl);
        if (channelId == null || "".equals(channelId)) {
            return;
        }
        // Only one receiver stays registered; without removal, each init would add another.
        if (onMessageListener != null) {
            ChatUtil.removeReceiveMessageListener(onMessageListener);
        }
        onMessageListener = new VideoStatusReceiver(statusCallback, channelId);
        ChatUtil.setOnReceiveChatroomMessageListener(onMessageListener);
        ConnectionStatus status = ChatUtil.getCurrentConnectionStatus();
        // A null status or any value other than 0 takes the delayed connect path; only value 0
        // joins directly.
        if (status == null || status.getValue() != 0) {
            // new Handler() binds to the calling thread's Looper, so init must run on a thread
            // that has one.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // quit may have cleared channelId during the 2000 ms wait; in that case
                    // nothing connects.
                    if (channelId == null) {
                        return;
                    }
                    onConnectListener = new IChat.OnConnectListener() {
                        @Override
                        public void onTokenIncorrect(String errorMsg) {
                            if (statusCallback != null) {
                                // Token failures reach the callback with the fixed code -100000
                                // and the message appended.
                                statusCallback.onError(-100000, "获取Token失败:" + errorMsg);
                            }
                        }

                        @Override
                        public void onSuccess(String userId) {
                            // Joins the channelId current at success time, which may differ from
                            // the one given to init if init ran again.
                            joinChatRoom(channelId);
                        }

                        @Override
                        public void onError(int code, String description) {
                            if (statusCallback != null) {
                                statusCallback.onError(code, description);
                            }
                        }
                    };
                    ChatUtil.connect(onConnectListener);
                }
            }, 2000);
        } else {
            joinChatRoom(channelId);
        }
    }

    public static void quit() {
        // quitChatRoom ignores a null key, so quit before init only removes listeners and clears
        // fields.
        quitChatRoom(channelId);
        ChatUtil.removeReceiveMessageListener(onMessageListener);
        ChatUtil.removeConnectListener(onConnectListener);

        onMessageListener = null;
        // The callback is cleared too, so it must be set again before the next init.
        statusCallback = null;
        onConnectListener = null;
        previousChannelId = null;
        channelId = null;
    }

    private static String joinChatRoom(String channelId) {
        // The join outcome is only logged; the argument is returned unchanged.
        ChatUtil.joinChatroomNoCheck(channelId, 1, new IChat.OnOperationListener() {
            @Override
            public void onSuccess(int code, String info) {
                Log.d("VideoStatusUtil", "join success" + code + ":" + info);
            }

            @Override
            public void onError(int code, String info) {
                Log.d("VideoStatusUtil", "join error:" + code + ":" + info);
            }
        });

        return channelId;
    }

    private static void quitChatRoom(String channelId) {
        // Null or empty keys are skipped, so callers need not check.
        if (channelId == null || "".equals(channelId)) {
            return;
        }

        ChatUtil.quitChatRoom(channelId, new IChat.OnOperationListener() {
            @Override
            public void onSuccess(int code, String info) {
                Log.d("VideoStatusUtil", "quit success" + code + ":" + info);
            }

            @Override
            public void onError(int code, String info) {
                Log.d("VideoStatusUtil", "quit error" + code + ":" + info);
            }
        });
    }

    /**
     * The key is the fixed prefix plus either the URL itself, when it contains an underscore, or
     * the app id's part before its first underscore plus the URL. For example, app id "a_b" and
     * URL "xyz" give "GaldeZaAnchorStatus_a_xyz". An app id with no underscore gives
     * "GaldeZaAnchorStatus__xyz". Empty or null input is returned unchanged.
     */
    public static String buildStatusKey(String broadcastUrl) {
        String result = broadcastUrl;
        if (!TextUtils.isEmpty(broadcastUrl)) {
            String appId = Config.getAppId();
            String prefix = "";
            if (appId.contains("_")) {
                prefix = appId.substring(0, appId.indexOf("_"));
            }
            // An underscore anywhere in the URL drops the app prefix, for example "x_y" gives
            // "GaldeZaAnchorStatus_x_y".
            if (broadcastUrl.contains("_")) {
                result = "GaldeZaAnchorStatus_" + broadcastUrl;
            } else {
                result = "GaldeZaAnchorStatus_" + prefix + "_" + broadcastUrl;
            }
        }

        return result;
    }
}
