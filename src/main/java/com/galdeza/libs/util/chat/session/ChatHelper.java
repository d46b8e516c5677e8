/*
 * Drives the login, logout, room-join and room-info flows on top of TencentImClient, and turns SDK
 * messages into CN models. connectAfterGroupSync may first refresh the group list, then always
 * hands off to connectWithUserSig, which re-registers the message listener and calls login2.
 * onLoginSuccess and onLoginFailed write ChatState.loginState, notify ListenerDispatcher and then
 * the caller's listener. handleRoomInfo sets the total count and asks for members only when some
 * are wanted; handleRoomMembers trims a member list to the requested count. Errors and events go
 * through ProbeUtil, tagged with the ChatUtil version.
 */
package com.galdeza.libs.util.chat.session;

import android.text.TextUtils;

import com.galdeza.libs.util.ProbeUtil;
import com.galdeza.libs.util.chat.ChatUtil;
import com.galdeza.libs.util.chat.base.IChat;
import com.galdeza.libs.util.chat.model.CNBaseMessage;
import com.galdeza.libs.util.chat.model.CNChatRoomInfo;
import com.galdeza.libs.util.chat.model.CNUserInfo;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMImageType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMVideoElem;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.ugc.TIMUGCElem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatHelper {

    /**
     * 初始化聊天模块
     * */
    public static void init() {
        // Reads the SDK app id and room id from ChatConfig, so both must be set before this runs.
        // ChatUtil.login calls it only while ChatState.initialized is false.
        TencentImClient.init2(ChatConfig.sdkAppId, ChatConfig.chatRoomId);
    }

    /**
     * 使用签名建立连接
     *
     * @param currentUser     建立用户
     * @param userSig         签名
     * @param connectListener 结果回调
     * @param isAnchorRole    是否为主播
     */
    public static void connectWithUserSig(final CNUserInfo currentUser, final String userSig, final IChat.OnConnectListener connectListener, final boolean isAnchorRole) {
        //注册消息侦听器，并登陆身份
        TencentImClient.removeMessageListener2();
        // The listener is removed just before it is added again, so each connect ends with one
        // fresh registration.
        TencentImClient.addMessageListener2();
        // An empty or null signature stops here with error code 4 and a report. login2 is not
        // called and no state changes.
        if (TextUtils.isEmpty(userSig)) {
            if (connectListener != null) {
                connectListener.onError(4, "签名无效:get token error");
            }
            reportError("get user sig error：get token null");
        } else {
            // The user id is reported under the uid event type before login is tried, so
            // currentUser must not be null.
            reportEvent(currentUser.getUserId(), "uid");
            TencentImClient.login2(currentUser, userSig, connectListener, isAnchorRole);
        }
    }

    /**
     * 登录成功回调
     *
     * @param connectListener 结果回调
     * @param isAnchorRole    是否为主播
     */
    public static void onLoginSuccess(final IChat.OnConnectListener connectListener, boolean isAnchorRole) {
        // Set before the notifications below, so they already run with the updated value.
        ChatState.loginState = 4101;
        TencentImClient.updateUserProfile();
        // The prefix is applied only for non-anchor users: an anchor reports every joined room,
        // others report only rooms whose id contains "GaldeZaAnchorStatus_". This must run before
        // anchorStatus is overwritten, because the previous value is the owner being reported.
        reportJoinedRooms(isAnchorRole ? "" : "GaldeZaAnchorStatus_", ChatState.anchorStatus);
        // From here on, anchorStatus holds the newly logged-in user id, and the next successful
        // login reports that id as the owner.
        ChatState.anchorStatus = TencentImClient.getLoginUserId();
        ListenerDispatcher.leaveMatchingRooms("GaldeZaAnchorStatus_");
        // The dispatcher is notified before the caller's own listener.
        ListenerDispatcher.notifyConnectState();
        if (connectListener != null) {
            connectListener.onSuccess("connected");
        }
    }

    /**
     * 登陆失败回调
     *
     * @param connectListener 结果回调
     * @param code            错误码
     * @param desc            错误描述
     */
    public static void onLoginFailed(final IChat.OnConnectListener connectListener, int code, String desc) {
        // onLoginFailed, onLogoutFailed and notifyConnected all write 4102, the same value
        // ChatState starts with.
        ChatState.loginState = 4102;
        ListenerDispatcher.notifyDisconnected(code, desc);
        if (connectListener != null) {
            // The caller always gets code 30002. The SDK's own code and description are folded
            // into the message text by formatErrorWithCode.
            connectListener.onError(30002, MessageConverter.formatErrorWithCode("当前连接不可用", code, desc));
        }
        reportError("login error：" + desc);
    }

    /**
     * 注销
     *
     * @param connectListener 注销结果回调
     */
    public static void logout(final IChat.OnConnectListener connectListener) {
        // Unlike ChatUtil.disconnect, this does not clear the ChatState listener lists or joined
        // room ids. It only logs out and drops the message listener.
        TencentImClient.logout2(connectListener);
        TencentImClient.removeMessageListener2();
    }

    /**
     * 注销成功回调
     *
     * @param connectListener 注销结果回调
     */
    public static void notifyConnected(final IChat.OnConnectListener connectListener) {
        // Writes the same login state as the failure paths, yet reports success to the listener
        // with the text "connected".
        ChatState.loginState = 4102;
        if (connectListener != null) {
            connectListener.onSuccess("connected");
        }
    }

    /**
     * 注销失败回调
     *
     * @param connectListener 注销结果回调
     * @param code            错误码
     * @param desc            错误描述
     */
    public static void onLogoutFailed(final IChat.OnConnectListener connectListener, int code, String desc) {
        ChatState.loginState = 4102;
        if (connectListener != null) {
            connectListener.onError(30002, MessageConverter.formatErrorWithCode("当前连接不可用", code, desc));
        }
        reportError("logout error：" + desc);
    }

    /**
     * 加入群聊
     *
     * @param targetId     群聊 Id
     * @param acquireCount 加入成功后返回的群成员缓存数
     * @param operListener 加入操作返回
     * @param checkRoom    是否检查群聊
     * @param checkAnchor  是否加入已存在的群聊
     */
    public static void joinRoom(String targetId, int acquireCount, IChat.OnOperationListener operListener, boolean checkRoom, boolean checkAnchor) {
        // The room id is reported before any adjustment or join, even if the join later fails.
        reportEvent(targetId, "rid");
        // -1 maps to 0 and 0 maps to the default of 10; every other count, other negatives
        // included, passes through unchanged. For example, ChatUtil.joinChatRoom(id, 0, l) ends up
        // asking for 10 members.
        if (acquireCount == -1) {
            acquireCount = 0;
        } else if (acquireCount == 0) {
            acquireCount = 10;
        }
        // The ChatUtil joinExist variants pass true and join directly. The other join variants
        // pass false and go through checkChatRoomAndJoin.
        if (checkAnchor) {
            TencentImClient.joinChatRoom(targetId, acquireCount, operListener, true);
        } else {
            TencentImClient.checkChatRoomAndJoin(targetId, acquireCount, operListener);
        }
    }

    /**
     * 将 TIM 消息列表转换为 CN 消息列表
     * @param messages TIM消息列表
     * @return CN消息列表
     */
    public static List<CNBaseMessage> convertMessages(List<TIMMessage> messages) {
        // A message whose conversion returns null is dropped. The result can therefore be shorter
        // than the input, but it keeps the input order.
        List<CNBaseMessage> msgList = new ArrayList<>();
        for (TIMMessage message: messages) {
            CNBaseMessage cnMsg = convertMessage(message);
            if (cnMsg != null) msgList.add(cnMsg);
        }
        return msgList;
    }

    /**
     * 将 TIM 消息转换为 CN 消息
     * @param message TIM消息
     * @return CN消息
     */
    public static CNBaseMessage convertMessage(TIMMessage message) {
        CNBaseMessage cnMsg = null;
        if (message != null) {
            // Only the first element's type picks which converter is used.
            switch (message.getElement(0).getType()) {
                case Text:
                    cnMsg = MessageConverter.toTextMessage((TIMTextElem) message.getElement(0), message);
                    break;
                case Image:
                    // Each image size is kept by its type: Original goes to large, Large to
                    // middle, Thumb to thumb. A size the message lacks stays null, and if a type
                    // repeats, the last one wins.
                    TIMImage large = null, middle = null, thumb = null;
                    for (TIMImage image: ((TIMImageElem) message.getElement(0)).getImageList()) {
                        if (image.getType() == TIMImageType.Original) large = image;
                        else if (image.getType() == TIMImageType.Large) middle = image;
                        else if (image.getType() == TIMImageType.Thumb) thumb = image;
                    }
                    cnMsg = MessageConverter.toImageMessage(message, thumb, middle, large);
                    break;
                case Sound:
                    cnMsg = MessageConverter.toVoiceMessage(message, (TIMSoundElem) message.getElement(0));
                    break;
                case Video:
                    cnMsg = MessageConverter.toVideoMessage(message, (TIMVideoElem) message.getElement(0));
                    break;
                case UGC:
                    cnMsg = MessageConverter.toUgcMessage(message, (TIMUGCElem) message.getElement(0));
                    break;
                // Unknown types leave cnMsg null, as does a null message.
                default:
                    break;
            }
        }
        return cnMsg;
    }

    /**
     * 处理房间信息
     *
     * @param targetId       房间 ID
     * @param pullCount      拉取成员数量
     * @param order          拉取成员排序
     * @param CNRoomCallback 回调
     * @param groupInfoList  群聊详情列表
     * @param chatRoomInfo   群聊信息
     */
    public static void handleRoomInfo(final String targetId, final int pullCount, final CNChatRoomInfo.ChatRoomMemberOrder order, final IChat.CNResultCallback<CNChatRoomInfo> CNRoomCallback,
                                      List<TIMGroupDetailInfo> groupInfoList, final CNChatRoomInfo chatRoomInfo) {
        if (groupInfoList != null && groupInfoList.size() > 0) {
            // Only the first detail entry is read, and its member count is narrowed to int.
            chatRoomInfo.setTotalMemberCount((int) groupInfoList.get(0).getMemberNum());
            // A count of zero or less calls back at once with only the total set. A positive count
            // asks the SDK for members and leaves the callback to that request.
            if (pullCount <= 0) {//无需拉取成员
                if (CNRoomCallback != null) {
                    CNRoomCallback.onSuccess(chatRoomInfo);
                }
            } else {
                TencentImClient.getChatRoomMembers(chatRoomInfo, order, pullCount, CNRoomCallback);
            }
        } else {
            if (CNRoomCallback != null) {
                // A null or empty detail list yields error -10008, and chatRoomInfo is not
                // touched.
                CNRoomCallback.onError(-10008, "获取聊天室信息失败");
            }
        }
    }

    /**
     * 处理房间成员
     *
     * @param chatRoomInfo   群聊信息
     * @param order          拉取成员排序
     * @param pullCount      拉取成员数量
     * @param CNRoomCallback 回调
     * @param memberInfoList 群聊成员
     */
    public static void handleRoomMembers(CNChatRoomInfo chatRoomInfo, CNChatRoomInfo.ChatRoomMemberOrder order, int pullCount, IChat.CNResultCallback<CNChatRoomInfo> CNRoomCallback, List<TIMGroupMemberInfo> memberInfoList) {
        if (memberInfoList != null && memberInfoList.size() > 0) {
            // Ascending order keeps the first pullCount members; any other order keeps the last
            // pullCount. With 25 members and pullCount 10, ascending passes indices 0 to 9 and the
            // other order passes 15 to 24. With 8 members, all 8 pass.
            if (order.getValue() == CNChatRoomInfo.ChatRoomMemberOrder.RC_CHAT_ROOM_MEMBER_ASC.getValue()) {
                if (memberInfoList.size() > pullCount) {//超出限制数量则取当前限制数量，否则取全量
                    MessageConverter.applyMemberInfo(chatRoomInfo, memberInfoList.subList(0, pullCount), CNRoomCallback);
                } else {
                    MessageConverter.applyMemberInfo(chatRoomInfo, memberInfoList, CNRoomCallback);
                }
            } else {
                if (memberInfoList.size() > pullCount) {//超出限制数量则取当前限制数量，否则取全量
                    MessageConverter.applyMemberInfo(chatRoomInfo, memberInfoList.subList(memberInfoList.size() - pullCount, memberInfoList.size()), CNRoomCallback);
                } else {
                    MessageConverter.applyMemberInfo(chatRoomInfo, memberInfoList, CNRoomCallback);
                }
            }
        } else {
            // No members is not an error: the callback gets chatRoomInfo as filled so far.
            if (CNRoomCallback != null) {
                CNRoomCallback.onSuccess(chatRoomInfo);
            }
        }
    }

    /**
     * 群列表同步操作
     *
     * @param user            当前用户
     * @param userSig         用户专属签名
     * @param connectListener 注册回调
     * @param isAnchorRole    是否为主播身份
     */
    public static void connectAfterGroupSync(final CNUserInfo user, final String userSig, final IChat.OnConnectListener connectListener, final boolean isAnchorRole) {
        // When a user is already logged in, the group list is fetched first. Success and error
        // both continue to connectWithUserSig, so a failed fetch does not block the connect.
        if (!TextUtils.isEmpty(TencentImClient.getLoginUserId())) {
            TencentImClient.fetchGroupList(new IChat.OnGetGroupListListener() {
                @Override
                public void onSuccess() {
                    connectWithUserSig(user, userSig, connectListener, isAnchorRole);
                }
                @Override
                public void onError(int code, String errMsg) {
                    connectWithUserSig(user, userSig, connectListener, isAnchorRole);
                }
            });
        } else {
            connectWithUserSig(user, userSig, connectListener, isAnchorRole);
        }
    }

    /**
     * 加入群聊上报操作，房间ID通过逗号隔开
     *
     * @param exclude 房间ID需包含的字符串，为空时取全部房间
     * @param userId  群聊归属人
     */
    public static void reportJoinedRooms(final String exclude, final String userId) {
        // Does nothing when no owner id is known, such as while ChatState.anchorStatus still holds
        // its initial empty string.
        if (!TextUtils.isEmpty(userId)) {
            StringBuilder targetIds = new StringBuilder();
            CopyOnWriteArrayList<String> joinedRoomIds = ChatState.getJoinedRoomIds();
            if (joinedRoomIds != null && joinedRoomIds.size() > 0) {
                for (int i = 0; i < joinedRoomIds.size(); i++) {
                    String roomId = joinedRoomIds.get(i);
                    // The exclude text keeps only ids that contain it, and an empty value keeps
                    // every id. With an empty filter and rooms r1, r2 and r3, the result is
                    // "r1,r2,r3".
                    if (TextUtils.isEmpty(exclude) || roomId.contains(exclude)) {
                        targetIds.append(roomId).append(i == joinedRoomIds.size() - 1 ? "" : ",");
                    }
                }
                // Runs whenever at least one room has been joined, even if the filter kept none
                // and the string is empty.
                ChatSessionHelper.createGroup(targetIds.toString(), userId);
            }
        }
    }

    /**
     * 数据上报错误信息
     *
     * @param msg 错误信息
     */
    public static void reportError(String msg) {
        // An empty id is sent when no user is set, so errors can be reported before login.
        String currentUserId = CurrentUser.getCurrentUser() == null ? "" : CurrentUser.getCurrentUser().getUserId();
        ProbeUtil.probeApp("2004", ChatUtil.getVersion(), "1000", currentUserId, "uid", msg);
    }

    /**
     * 数据上报
     *
     * @param targetId  ID号
     * @param eventType 上报类型
     */
    public static void reportEvent(String targetId, String eventType) {
        // Event reports carry no message text. The id and its type label take the slots that
        // reportError fills with the user id and "uid".
        ProbeUtil.probeApp("2004", ChatUtil.getVersion(), "1700", targetId, eventType, null);
    }
}
