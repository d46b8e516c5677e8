/*
 * Fans out login, connection, message and upload events to listener lists held in ChatState. Each
 * notifier reads a CopyOnWriteArrayList from ChatState, skips a null or empty list and calls the
 * listeners in list order. Because iteration runs over a snapshot, a listener added during
 * dispatch is not called in that pass. Status listeners receive 0 connected, 1 connecting, 2
 * disconnected, 4 invalid signature and -1 network unavailable. The synchronized methods share the
 * class lock, so connect-state notices, connecting notices, message dispatch and room rejoining
 * never overlap one another.
 */
package com.galdeza.libs.util.chat.session;

import android.text.TextUtils;

import com.galdeza.libs.util.chat.ChatUtil;
import com.galdeza.libs.util.chat.base.IChat;
import com.galdeza.libs.util.chat.model.CNBaseMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Desc: 监听分发器
 *
 */

public class ListenerDispatcher {

    /** 进行匿名登录 */
    public static void login() {
        loginWithListener();
    }

    /** 使用游客账号登录，并把结果通知给被踢监听 */
    private static void loginWithListener() {
        // Logs in with a guest user from ChatIdUtil.createGuestUser. Both failure callbacks tell
        // the kicked-offline listener 10008 through disconnected, while success reports 10007
        // through conByDevId. A missing kicked-offline listener makes every outcome silent.
        ChatUtil.login(ChatIdUtil.createGuestUser(), new IChat.OnConnectListener() {
            @Override
            public void onTokenIncorrect(String errorMsg) {
                if (ChatState.getKickedOfflineListener() != null) {
                    ChatState.getKickedOfflineListener().disconnected(10008, "在其他设备上登录，已断开连接");
                }
            }

            @Override
            public void onSuccess(String loginInfo) {
                if (ChatState.getKickedOfflineListener() != null) {
                    ChatState.getKickedOfflineListener().conByDevId(10007, "用户在其他设备上登录，匿名登录成功");
                }

                // An empty target id matches every room, so after a guest login each room in
                // ChatState's joined list is joined again.
                leaveMatchingRooms("");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (ChatState.getKickedOfflineListener() != null) {
                    ChatState.getKickedOfflineListener().disconnected(10008, "在其他设备上登录，已断开连接");
                }
            }
        });
    }

    /**
     * Status listeners are reached only inside the connect-listener check. With no connect
     * listeners registered, status listeners hear nothing about the bad signature either.
     */
    public static void notifyTokenIncorrect(String errorMsg) {
        CopyOnWriteArrayList<IChat.OnConnectListener> listeners = ChatState.getConnectListeners();

        if (listeners != null && listeners.size() > 0) {

            for (IChat.OnConnectListener listener : listeners) {
                if (listener != null) {
                    listener.onTokenIncorrect("签名无效:" + errorMsg);
                }
            }

            CopyOnWriteArrayList<IChat.OnConnectStatusListener> statusListeners = ChatState.getConnectStatusListeners();
            if (statusListeners != null && statusListeners.size() > 0) {
                for (IChat.OnConnectStatusListener listener : statusListeners) {
                    if (listener != null) {
                        // Status 4 marks an invalid signature. Both kinds of listener get the same
                        // "签名无效:" prefix before the error text.
                        listener.onConnectStatus(4, "签名无效:" + errorMsg);
                    }
                }
            }
        }
    }

    public static synchronized void notifyConnectState() {

        // Only loginState 4101 counts as connected. Any other value is reported through
        // notifyDisconnected with code 2.
        if (ChatState.loginState == 4101) {
            CopyOnWriteArrayList<IChat.OnConnectStatusListener> listeners = ChatState.getConnectStatusListeners();

            if (listeners != null && listeners.size() > 0) {
                for (IChat.OnConnectStatusListener listener : listeners) {
                    if (listener != null) {
                        listener.onConnectStatus(0, "Connect Success.");
                    }
                }
            }
        } else {
            notifyDisconnected(2, "Disconnected");
        }
    }

    public static synchronized void notifyConnecting() {
        CopyOnWriteArrayList<IChat.OnConnectStatusListener> listeners = ChatState.getConnectStatusListeners();

        if (listeners != null && listeners.size() > 0) {

            for (IChat.OnConnectStatusListener listener : listeners) {
                if (listener != null) {
                    listener.onConnectStatus(1, "Connecting.");
                }
            }
        }
    }

    public static void notifyDisconnected(int code, String errorMsg) {
        CopyOnWriteArrayList<IChat.OnConnectStatusListener> listeners = ChatState.getConnectStatusListeners();

        if (listeners != null && listeners.size() > 0) {
            for (IChat.OnConnectStatusListener listener : listeners) {
                if (listener != null) {
                    // The status value is 2 whatever code is passed. The given code and errorMsg
                    // only appear appended to the message text.
                    listener.onConnectStatus(2, "Connect Success." + ",code:" + code + ",msg:" + errorMsg);
                }
            }
        }
    }

    public static void notifyNetworkUnavailable(String errorMsg) {
        CopyOnWriteArrayList<IChat.OnConnectStatusListener> listeners = ChatState.getConnectStatusListeners();

        if (listeners != null && listeners.size() > 0) {
            for (IChat.OnConnectStatusListener listener : listeners) {
                if (listener != null) {
                    listener.onConnectStatus(-1, "Network is unavailable." + ",msg:" + errorMsg);
                }
            }
        }
    }


    /**
     * Messages are routed by conversation type. "chatRoom" goes to the chat-room listeners, and
     * every other type, including "private" from MessageConverter, goes to the private listeners.
     * Each message is offered to every listener in its list before the next message is handled.
     */
    public static synchronized void dispatchMessages(List<CNBaseMessage> messages) {
        if (messages != null && messages.size() > 0) {

            for (CNBaseMessage message : messages) {
                // A chat room message whose target equals the token is skipped. Messages after it in
                // the list are still dispatched.
                if("chatRoom".equals(message.getConversationType()) && ChatState.token.equals(message.getTargetId())){
                    // 如果是TOKEN群，则跳过该消息
                    continue;
                }

                // The list is read again for each message, so a batch can mix room and private
                // messages.
                CopyOnWriteArrayList<IChat.OnReceiveMessageListener> listeners = "chatRoom".equals(message.getConversationType()) ? ChatState.getChatRoomMessageListeners() : ChatState.getPrivateMessageListeners();
                if (listeners != null && listeners.size() > 0) {

                    for (IChat.OnReceiveMessageListener listener : listeners) {
                        listener.processMessage(message);
                    }
                } else {
                    // If a message type has no listeners, that message is skipped. Later messages in
                    // the batch are still delivered.
                    continue;
                }
            }
        }
    }

    /**
     * Rejoins each joined room whose id contains targetId as a substring. For example, "123"
     * matches both "123" and "g1234". Each match calls TencentImClient.joinChatRoom with 0, null
     * and true.
     */
    public static synchronized void leaveMatchingRooms(String targetId){
        CopyOnWriteArrayList<String> joinedRooms = ChatState.getJoinedRoomIds();
        if (joinedRooms != null && joinedRooms.size() > 0) {
            for (String groupId : joinedRooms) {
                // targetId 为空时处理所有聊天室
                if (TextUtils.isEmpty(targetId) || groupId.contains(targetId)) {
                    TencentImClient.joinChatRoom(groupId, 0, null, true);
                }
            }
        }
    }

    /**
     * Forwards id, total and progress unchanged with the message to every upload listener.
     */
    public static void notifyUploadProgress(CNBaseMessage baseMsg, int id, int total,int progress) {
        CopyOnWriteArrayList<IChat.OnUploadProgressListener> listeners = ChatState.getUploadProgressListeners();

        if (listeners != null && listeners.size() > 0) {
            for (IChat.OnUploadProgressListener listener : listeners) {
                if (listener != null) {
                    listener.onMessagesUpdate(baseMsg, id, total,progress);
                }
            }
        }
    }
}
