package com.galdeza.libs.util.chat;

import android.net.Uri;

import com.galdeza.libs.util.chat.base.IChat;
import com.galdeza.libs.util.chat.model.CNBaseMessage;
import com.galdeza.libs.util.chat.model.CNChatRoomInfo;
import com.galdeza.libs.util.chat.model.CNUserInfo;
import com.galdeza.libs.util.chat.model.ConnectionStatus;
import com.galdeza.libs.util.chat.session.ChatHelper;
import com.galdeza.libs.util.chat.session.ChatIdUtil;
import com.galdeza.libs.util.chat.session.ChatSessionHelper;
import com.galdeza.libs.util.chat.session.ChatState;
import com.galdeza.libs.util.chat.session.CurrentUser;
import com.galdeza.libs.util.chat.session.ListenerDispatcher;
import com.galdeza.libs.util.chat.session.MessageConverter;
import com.galdeza.libs.util.chat.session.TencentImClient;

import java.util.List;

/**
 * Description: ChatUtil中实现对即时通讯功能调用的逻辑
 */
public class ChatUtil {

    /**
    * 初始化即时通讯
    */
    public static void init(){
        ChatHelper.init();
    }

    /**
     * 连接服务器
     * @param connectListener
     */
    public static void connect(IChat.OnConnectListener connectListener){
        // The listener is registered before the state check, so it stays in the shared list even
        // when this call reports an error at once.
        ChatState.addConnectListener(connectListener);
        // Only states 4099 and 4098 fail at once, and only 4097 and 4100 start a login; any other
        // state does nothing and leaves the listener waiting on the shared list.
        switch (ChatState.connectState){
            case 4099: //网络不可用
                if (connectListener != null) {
                    connectListener.onError(-1, "Network is unavailable.");
                }
                ChatHelper.reportError("login error：tc network unavailable");
                break;
            case 4098: //服务器已断开
                if (connectListener != null) {
                    connectListener.onError(2, "Disconnected");
                }
                ChatHelper.reportError("login error：tc server disconnected");
                break;
            case 4097:
            case 4100:
                // Falls back to a new guest user when no current user is stored, so a connect call
                // always has an identity to log in with.
                login(CurrentUser.copyCurrentUser() == null ? ChatIdUtil.createGuestUser() : CurrentUser.copyCurrentUser(), connectListener);
                break;
            default:
                break;
        }
    }

    /**
     * 注销后重新以游客身份登录服务器
     * @param connectListener
     */
    public static void logOut(IChat.OnConnectListener connectListener){
        // Logout is requested first and the guest login follows straight after; both receive the
        // same listener, so it may be called twice.
        ChatHelper.logout(connectListener);
        ChatUtil.login(ChatIdUtil.createGuestUser(), connectListener);
    }

    /**
     * 通过用户对象连接服务器
     * @param userInfo
     * @param connectListener
     */
    public static synchronized void login(final CNUserInfo userInfo, final IChat.OnConnectListener connectListener){
        // Connecting is announced before the user is swapped, so status listeners hear it even
        // when the login below is skipped.
        ListenerDispatcher.notifyConnecting();
        CurrentUser.setCurrentUser(userInfo);
        // When the target user is already the logged-in one, no new session is made and the caller
        // gets success straight away.
        if (!ChatIdUtil.isLoginUserSelf()) {
            // Login may be the first entry point, so the SDK is initialised here on demand rather
            // than requiring init() first.
            if (!ChatState.initialized) {
                init();
            }
           // The second argument is taken from ChatIdUtil.isCurrentLoginUser(), after the user has
           // already been replaced above.
           ChatSessionHelper.loginWithUserSig(connectListener, ChatIdUtil.isCurrentLoginUser());
        }
        else{
            if (connectListener != null) {
                connectListener.onSuccess("Connect Success.");
            }
        }
    }

    /**
     * 加入指定聊天室并限定成员数量(已有存在的聊天室)
     * @param targetId 聊天室Id
     * @param limit 返回成员数量
     * @param joinListener 成功回调
     */
    public static void joinExistChatRoom(String targetId, int limit, IChat.OnOperationListener joinListener){
        // Checks the anchor but not the room; joinRoom sends it straight to joinChatRoom.
        ChatHelper.joinRoom(targetId, limit, joinListener, true, true);
    }

    /**
     * 加入指定聊天室并限定成员数量(已有存在的聊天室)
     * @param targetId 聊天室Id
     * @param limit 返回成员数量
     * @param joinListener 成功回调
     */
    public static void joinExistChatroomNoCheck(String targetId, int limit,
                                                IChat.OnOperationListener joinListener){
        // With checkAnchor true, joinRoom ignores the checkRoom flag, so this call takes the same
        // path as joinExistChatRoom.
        ChatHelper.joinRoom(targetId, limit, joinListener, false, true);
    }

    /**
     * 加入指定聊天室并限定成员数量
     * @param targetId 聊天室Id
     * @param limit 返回成员数量
     * @param listener 成功回调
     */
    public static void joinChatRoom(String targetId, int limit, IChat.OnOperationListener listener){
        // With checkAnchor false, the room is checked before joining through checkChatRoomAndJoin.
        ChatHelper.joinRoom(targetId, limit, listener, true, false);
    }

    /**
     * Like joinChatRoom, this goes through checkChatRoomAndJoin, because the false checkRoom flag
     * is not read by joinRoom.
     */
    public static void joinChatroomNoCheck(String targetId, int limit,
                                           IChat.OnOperationListener joinListener){
        ChatHelper.joinRoom(targetId, limit, joinListener, false, false);
    }

    /**
     * 退出指定聊天室
     * @param roomId 聊天室ID
     * @param operationListener 操作结果回调
     */
    public static void quitChatRoom(String roomId, IChat.OnOperationListener operationListener){
        TencentImClient.quitChatRoom(roomId, operationListener);
    }

    /**
     * 获取聊天室信息
     * @param targetId 房间ID
     * @param memberCount 返回的缓存数
     * @param order 聊天室成员排序顺序
     * @param callback 回调结果
     */
    public static void getChatRoomInfo(final String targetId, final int memberCount, final CNChatRoomInfo.ChatRoomMemberOrder order,
                                       final IChat.CNResultCallback<CNChatRoomInfo> callback){
        TencentImClient.getChatRoomInfo(targetId, memberCount, order, callback);
    }

    /**
     * 断开服务器连接
     */
    public static void disconnect(boolean isReceivePush) {
        // Every listener set is emptied before logout, so no callback fires for the logout itself;
        // ChatHelper.logout gets a null listener.
        ChatState.clearConnectListeners();
        ChatState.clearConnectStatusListeners();
        ChatState.clearUploadProgressListeners();
        ChatState.clearChatRoomMessageListeners();
        ChatState.clearPrivateMessageListeners();
        ChatState.setKickedOfflineListener(null);
        // Joined room ids are dropped here, so a later login reports no rooms from before the
        // disconnect.
        ChatState.clearJoinedRoomIds();
        ChatHelper.logout(null);
    }


    /**
     * 发送聊天室消息
     * @param targetId 房间ID
     * @param messageContext 消息内容
     * @param listener 成功回调
     */
    public static void sendMessage(String chatType, String targetId, String messageContext, final IChat.OnSendMessageListener listener){
        TencentImClient.sendTextMessage(chatType, targetId, messageContext, listener);

    }

    /**
     * 发送图片消息
     * @param targetId 房间ID
     * @param uriData 原图URI
     * @param thumbnailUri 缩略图URI
     * @param sendMessageListener 发送结果回调
     */
    public static void sendImaMessage(String chatType, String targetId, Uri uriData, Uri thumbnailUri, final IChat.OnSendMessageListener sendMessageListener) {
        // Only the original image URI is passed on; thumbnailUri is accepted but not used.
        TencentImClient.sendImageMessage(chatType, targetId, uriData, sendMessageListener);
    }

    /**
     * 发送语音消息
     * @param targetId 聊天室ID
     * @param uriData 音频文件URI
     * @param duration 音频时长
     * @param sendMessageListener 上传结果回调
     */
    public static void sendVoiceMessage(String chatType, String targetId, Uri uriData, final int duration, final IChat.OnSendMessageListener sendMessageListener) {
        TencentImClient.sendVoiceMessage(chatType, targetId, uriData, duration, sendMessageListener);

    }

    /**
     * 发送视频消息
     * @param targetId 聊天室ID
     * @param thumbnailPath 缩略图绝对路径
     * @param videoPath 视频文件绝对路径
     * @param duration 播放时长
     * @param sendMessageListener 发送结果回调
     */
    public static void sendVideoMessage(String chatType, String targetId, String thumbnailPath, String videoPath, long duration, IChat.OnSendMessageListener sendMessageListener) {
        TencentImClient.sendVideoMessage(chatType, targetId, thumbnailPath, videoPath, duration, sendMessageListener);
    }

    public static void sendUgcVideoMessage(String chatType, String targetId, String thumbnailPath, String videoId, long duration, IChat.OnSendMessageListener sendMessageListener) {
        TencentImClient.sendUgcVideoMessage(chatType, targetId, thumbnailPath, videoId, duration, sendMessageListener);
    }

    /**
     * 获取当前登录的连接状态
     * @return ConnectionStatus 当前连接状态
     */
    public static ConnectionStatus getCurrentConnectionStatus(){
        return MessageConverter.getConnectionStatus();
    }

    /**
     * 获取当前已登录的用户
     * @return CNUserInfo 当前登录用户
     */
    public static CNUserInfo getCurrentUserInfo(){
        return CurrentUser.copyCurrentUser();
    }

    /**
     * 私聊 获取最新缓存消息
     * @param targetId 聊天室ID
     * @param lastCount 消息数目
     * @return 消息列表
     */
    public static List<CNBaseMessage> getPrivateLocalLastMessage(String targetId, int lastCount) {
        // The strings "private" and "chatRoom" pick the conversation type inside TencentImClient
        // and must match the values it expects.
        return TencentImClient.getLastMessages("private", targetId, lastCount);
    }

    /**
     * 群聊 获取最新缓存消息
     * @param targetId 聊天室ID
     * @param lastCount 消息数目
     * @return 消息列表
     */
    public static List<CNBaseMessage> getChatRoomLocalLastMessage(String targetId, int lastCount){
        return TencentImClient.getLastMessages("chatRoom", targetId, lastCount);
    }

    /**
     * 私聊 获取缓存消息（获取最前面的一条指定消息的上面count条消息）
     * @param targetId 聊天室ID
     * @param count 指定条数
     * @param oldMessage 最前面的条指定消息
     * @param callback 回调
     */
    public static void getPrivateLocalMessage(String targetId, int count, CNBaseMessage oldMessage, final IChat.OnLatestMessageListener callback) {
        // The CN message is mapped back to its TIM message so paging can start from it.
        TencentImClient.getLocalMessages("private", targetId, count, ChatIdUtil.getTimMessage(oldMessage), callback);
    }

    /**
     * 群聊 获取缓存消息(获取最前面的一条指定消息的上面count条消息）
     * @param targetId 聊天室ID
     * @param count 指定条数
     * @param oldMessage 最前面的条指定消息
     * @param callback 回调
     */
    public static void getChatRoomLocalMessage(String targetId, int count, CNBaseMessage oldMessage, final IChat.OnLatestMessageListener callback) {
        TencentImClient.getLocalMessages("chatRoom", targetId, count, ChatIdUtil.getTimMessage(oldMessage), callback);
    }

    /**
     * 私聊 获取缓存消息
     * @param targetId 聊天室ID
     * @param count 指定条数
     * @param callback 回调
     */
    public static void getPrivateLateMessage(String targetId, int count, IChat.OnLatestMessageListener callback) {
        // A null anchor message means the latest messages are fetched.
        TencentImClient.getMessages("private", targetId, count, null, callback);
    }

    /**
     * 群聊 获取缓存消息
     * @param targetId 聊天室ID
     * @param count 指定条数
     * @param callback 回调
     */
    public static void getChatRoomMessage(String targetId, int count, IChat.OnLatestMessageListener callback) {
        TencentImClient.getMessages("chatRoom", targetId, count, null, callback);
    }

    /**
     * 私聊 获取缓存消息 （获取最后一条指定消息的上面count条消息）
     * @param targetId 聊天室ID
     * @param count 指定条数
     * @param callback 回调
     */
    public static void getPrivateLateMessage(String targetId, int count, CNBaseMessage lastMessage, IChat.OnLatestMessageListener callback) {
        TencentImClient.getMessages("private", targetId, count, ChatIdUtil.getTimMessage(lastMessage), callback);
    }

    /**
     * 群聊 获取缓存消息 （获取最后一条指定消息的上面count条消息）
     * @param targetId 聊天室ID
     * @param count 指定条数
     * @param callback 回调
     */
    public static void getChatRoomMessage(String targetId, int count, CNBaseMessage lastMessage, IChat.OnLatestMessageListener callback) {
        TencentImClient.getMessages("chatRoom", targetId, count, ChatIdUtil.getTimMessage(lastMessage), callback);
    }

    /**
     * 修改注册的用户信息
     * @param key 修改属性
     * @param value 修改值
     * @return 成功/失败
     */
    public static boolean modifyUser(String key, String value) {
        // The argument order is swapped on purpose: updateProfile takes the value first and the
        // key second.
        return CurrentUser.updateProfile(value, key);
    }

    /**
     * 设置连接状态的监听器，设置后，监听连接状态
     * @param listener 监听器
     */
    public static void setOnConnectStatusListener(final IChat.OnConnectStatusListener listener) {
        ChatState.addConnectStatusListener(listener);
    }

    /**
     * 设置消息接收的监听器，接收消息
     * @param listener 监听器
     */
    @Deprecated
    public static void setOnReceiveMessageListener(final IChat.OnReceiveMessageListener listener) {
        // Same as setOnReceiveChatroomMessageListener; adding a listener twice has no effect.
        ChatState.addChatRoomMessageListener(listener);
    }

    /**
     * 设置群消息接收的监听器，接收消息
     * @param receiveMessageListener 监听器
     */
    public static void setOnReceiveChatroomMessageListener(final IChat.OnReceiveMessageListener receiveMessageListener) {
        ChatState.addChatRoomMessageListener(receiveMessageListener);
    }

    /**
     * 设置私聊消息接收的监听器，接收消息
     * @param receiveMessageListener 监听器
     */
    public static void setOnReceivePrivateMessageListener(final IChat.OnReceiveMessageListener receiveMessageListener) {
        ChatState.addPrivateMessageListener(receiveMessageListener);
    }

    /**
     * 设置KICK Offline接收的监听器
     * @param kickedOfflineListener 监听器
     */
    public static void setKickedOfflineListener(IChat.OnKickedOfflineListener kickedOfflineListener) {
        ChatState.setKickedOfflineListener(kickedOfflineListener);
    }

    public static void setUploadProgressListener(IChat.OnUploadProgressListener listener) {
        ChatState.addUploadProgressListener(listener);
    }

    /**
     * Kept only for compatibility; the listener is ignored.
     */
    @Deprecated
    public static void setOnChatRoomActionListener(final IChat.OnChatRoomActionListener listener) {

    }

    /**
     * 去除连接状态接收的监听器，去除后，不再监听连接状态
     * @param listener 监听器
     */
    public static void removeConnectStatusListener(final IChat.OnConnectStatusListener listener) {
        ChatState.removeConnectStatusListener(listener);
    }

    /**
     * 去除消息接收的监听器，去除后，不再接收消息
     * @param listener 监听器
     */
    public static void removeReceiveMessageListener(final IChat.OnReceiveMessageListener listener) {
        // One listener may be registered for both group and private messages, so it is removed
        // from both lists.
        if (listener != null) {
            ChatState.removeChatRoomMessageListener(listener);
            ChatState.removePrivateMessageListener(listener);
        }
    }

    /**
     * 去除连接监听类
     */
    public static void removeConnectListener(IChat.OnConnectListener listener){
        ChatState.removeConnectListener(listener);
    }

    public static void removeUploadProgressListener(IChat.OnUploadProgressListener listener ) {
        ChatState.removeUploadProgressListener(listener);
    }

    /**
     * 获取版本
     */
    public static String getVersion(){
      // This string is also sent as the version field in every probe report.
      return "3.0.1";
    }
}
