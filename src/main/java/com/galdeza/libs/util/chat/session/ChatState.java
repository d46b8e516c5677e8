/*
 * Holds the chat module's process-wide state as static fields: connection and login codes, session
 * values, joined room ids and the callers' listeners. Each listener list and the room id list
 * stays null until its first add, so the getters can return null, and readers such as
 * ChatHelper.reportJoinedRooms check for that. Adds skip an item already present, and removes and
 * clears do nothing while a list is still null. Copy-on-write lists let a list be iterated while
 * it changes, with each iterator seeing a snapshot.
 */
package com.galdeza.libs.util.chat.session;

import com.galdeza.libs.util.chat.base.IChat;
import com.tencent.imsdk.TIMMessageListener;

import java.util.concurrent.CopyOnWriteArrayList;

public class ChatState {
    /**
     * Starts at 4100, one of the two values for which ChatUtil.connect goes on to log in. 4098 and
     * 4099 make connect report an error instead.
     */
    public static int connectState = 4100; //连接状态
    private static CopyOnWriteArrayList<IChat.OnConnectListener> connectListeners; //连接监听
    private static CopyOnWriteArrayList<IChat.OnConnectStatusListener> connectStatusListeners; //连接状态监听
    private static CopyOnWriteArrayList<IChat.OnUploadProgressListener> uploadProgressListeners; //上传进度监听

    private static CopyOnWriteArrayList<IChat.OnReceiveMessageListener> chatRoomMessageListeners; //群聊消息接收监听
    private static CopyOnWriteArrayList<IChat.OnReceiveMessageListener> privateMessageListeners; //私聊消息接收监听
    /**
     * A single slot rather than a list: each set replaces the previous listener, and null clears
     * it, as ChatUtil.disconnect does.
     */
    private static IChat.OnKickedOfflineListener kickedOfflineListener;
    private static TIMMessageListener timMessageListener;
    /**
     * Rooms are kept in the order they were first added, without duplicates.
     * ChatHelper.reportJoinedRooms reads them in this order when it builds its comma-separated
     * list.
     */
    private static CopyOnWriteArrayList<String> joinedRoomIds;//已加入聊天室的id列表
    public static String currentUserId;
    /**
     * Starts at the value ChatHelper writes on login failure and logout. onLoginSuccess is the
     * only shown writer of a different value.
     */
    public static int loginState = 4102;
    public static String token = "";
    /**
     * Empty until onLoginSuccess stores the logged-in user id here. While it is empty,
     * reportJoinedRooms reports nothing.
     */
    public static String anchorStatus = "";
    public static int retryCount = 0;
    /**
     * ChatUtil.login calls init only while this is false.
     */
    public static boolean initialized = false;

    //连接监听
    public static void addConnectListener(IChat.OnConnectListener listener) {
        if (connectListeners == null) {
            connectListeners = new CopyOnWriteArrayList<>();
        }
        // contains uses the listener's equals, so an equal listener counts as a duplicate. A null
        // listener can be stored once.
        if (!connectListeners.contains(listener)) {
            connectListeners.add(listener);
        }
    }

    public static CopyOnWriteArrayList<IChat.OnConnectListener> getConnectListeners() {
        // Returns the stored list itself, or null before the first add, so changes made through it
        // change what this class holds.
        return connectListeners;
    }

    public static void removeConnectListener(IChat.OnConnectListener listener) {
        // Checking contains first makes removing an unknown listener a quiet no-op.
        if (connectListeners != null && connectListeners.contains(listener)) {
            connectListeners.remove(listener);
        }
    }

    public static void clearConnectListeners() {
        if (connectListeners != null) {
            connectListeners.clear();
        }
    }

    public static void addConnectStatusListener(IChat.OnConnectStatusListener listener) {
        if (connectStatusListeners == null) {
            connectStatusListeners = new CopyOnWriteArrayList<>();
        }
        if (!connectStatusListeners.contains(listener)) {
            connectStatusListeners.add(listener);
        }
    }

    public static CopyOnWriteArrayList<IChat.OnConnectStatusListener> getConnectStatusListeners() {
        return connectStatusListeners;
    }

    public static void removeConnectStatusListener(IChat.OnConnectStatusListener listener) {
        if (connectStatusListeners != null && connectStatusListeners.contains(listener)) {
            connectStatusListeners.remove(listener);
        }
    }

    public static void clearConnectStatusListeners() {
        if (connectStatusListeners != null) {
            connectStatusListeners.clear();
        }
    }

    public static void addChatRoomMessageListener(IChat.OnReceiveMessageListener listener) {
        if (chatRoomMessageListeners == null) {
            chatRoomMessageListeners = new CopyOnWriteArrayList<>();
        }
        if (!chatRoomMessageListeners.contains(listener)) {
            chatRoomMessageListeners.add(listener);
        }
    }

    public static void removeChatRoomMessageListener(IChat.OnReceiveMessageListener listener) {
        if (chatRoomMessageListeners != null && chatRoomMessageListeners.contains(listener)) {
            chatRoomMessageListeners.remove(listener);
        }
    }

    public static void clearChatRoomMessageListeners() {
        if (chatRoomMessageListeners != null) {
            chatRoomMessageListeners.clear();
        }
    }

    public static CopyOnWriteArrayList<IChat.OnReceiveMessageListener> getChatRoomMessageListeners() {
        return chatRoomMessageListeners;
    }

    public static void addPrivateMessageListener(IChat.OnReceiveMessageListener listener) {
        if (privateMessageListeners == null) {
            privateMessageListeners = new CopyOnWriteArrayList<>();
        }
        if (!privateMessageListeners.contains(listener)) {
            privateMessageListeners.add(listener);
        }
    }

    public static void removePrivateMessageListener(IChat.OnReceiveMessageListener listener) {
        if (privateMessageListeners != null && privateMessageListeners.contains(listener)) {
            privateMessageListeners.remove(listener);
        }
    }

    public static void clearPrivateMessageListeners() {
        if (privateMessageListeners != null) {
            privateMessageListeners.clear();
        }
    }

    public static CopyOnWriteArrayList<IChat.OnReceiveMessageListener> getPrivateMessageListeners() {
        return privateMessageListeners;
    }

    public static void setKickedOfflineListener(IChat.OnKickedOfflineListener kickedOfflineListener) {
        ChatState.kickedOfflineListener = kickedOfflineListener;
    }

    public static IChat.OnKickedOfflineListener getKickedOfflineListener() {
        return kickedOfflineListener;
    }

    public static void addJoinedRoomId(String roomId){
        if(joinedRoomIds == null){
            joinedRoomIds = new CopyOnWriteArrayList<>();
        }
        // A room added twice is kept once, at its first position, until the list is cleared.
        if(!joinedRoomIds.contains(roomId)){
            joinedRoomIds.add(roomId);
        }
    }

    public static void clearJoinedRoomIds(){
        // Clearing keeps the list object, so after a clear the getter returns an empty list rather
        // than null.
        if(joinedRoomIds != null){
            joinedRoomIds.clear();
        }
    }

    public static CopyOnWriteArrayList<String> getJoinedRoomIds() {
        return joinedRoomIds;
    }

    //进度监听
    public static void addUploadProgressListener(IChat.OnUploadProgressListener listener){
        if(uploadProgressListeners == null){
            uploadProgressListeners = new CopyOnWriteArrayList<>();
        }
        if(!uploadProgressListeners.contains(listener)){
            uploadProgressListeners.add(listener);
        }
    }

    public static CopyOnWriteArrayList<IChat.OnUploadProgressListener> getUploadProgressListeners() {
        return uploadProgressListeners;
    }

    public static void removeUploadProgressListener(IChat.OnUploadProgressListener listener) {
        if (uploadProgressListeners != null && uploadProgressListeners.contains(listener)) {
            uploadProgressListeners.remove(listener);
        }
    }

    public static void clearUploadProgressListeners() {
        if (uploadProgressListeners != null) {
            uploadProgressListeners.clear();
        }
    }

    /**
     * Stores the reference only; this class does not register it with the SDK.
     */
    public static void setTimMessageListener(TIMMessageListener timMessageListener) {
        ChatState.timMessageListener = timMessageListener;
    }

    public static TIMMessageListener getTimMessageListener() {
        return timMessageListener;
    }
}
