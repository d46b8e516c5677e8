/*
 * Wraps the Tencent IM SDK in static calls for setup, login, sending, chat rooms, profile and
 * history. init2 configures the SDK and registers connection, status and upload listeners, which
 * write ChatState and forward events to ListenerDispatcher. Each send method builds a TIMMessage
 * with one element and hands it to sendToConversation, which resolves the target through
 * getConversation2 and reports outcomes as converted CNBaseMessage objects. Chat-room calls
 * refresh ChatState's joined-room ids via fetchGroupList, and addMessageListener2 must run before
 * removeMessageListener2, which unregisters the listener stored in ChatState.
 */
package com.galdeza.libs.util.chat.session;

import android.graphics.BitmapFactory;
import android.net.Uri;

import com.galdeza.libs.util.Config;
import com.galdeza.libs.util.chat.base.IChat;
import com.galdeza.libs.util.chat.model.CNBaseMessage;
import com.galdeza.libs.util.chat.model.CNChatRoomInfo;
import com.galdeza.libs.util.chat.model.CNUserInfo;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendAllowType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMLogLevel;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMSnapshot;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUploadProgressListener;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.TIMVideo;
import com.tencent.imsdk.TIMVideoElem;
import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMUserConfigMsgExt;
import com.tencent.imsdk.ext.ugc.TIMUGCCover;
import com.tencent.imsdk.ext.ugc.TIMUGCElem;
import com.tencent.imsdk.ext.ugc.TIMUGCVideo;
import com.tencent.qalsdk.sdk.MsfSdkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TencentImClient {
    /**
     * Does nothing outside the app's main process, as judged by MsfSdkUtils. The SDK is configured
     * with the given app id and uses the binder string as account type, with crash reporting off
     * and DEBUG logging. The init result is kept in ChatState.initialized, and the user listeners
     * are registered whether or not init succeeded.
     */
    public static void init2(int appId, String binder) {
        boolean isMainProcess = MsfSdkUtils.isMainProcess(Config.getContext());
        if (isMainProcess) {
            TIMSdkConfig config;
            config = (new TIMSdkConfig(appId)).setAccoutType(binder).enableCrashReport(false).enableLogPrint(true).setLogLevel(TIMLogLevel.DEBUG);
            ChatState.initialized = TIMManager.getInstance().init(Config.getContext(), config);
            initUserConfig();
        }
    }

    /**
     * Wires SDK user events to the app. A forced offline triggers a new login through
     * ListenerDispatcher, an expired user signature is reported as a token error, and upload
     * progress is forwarded with the message converted. Recent-contact sync and its notifications
     * are both turned off before the config is applied.
     */
    private static void initUserConfig() {
        TIMUserConfig userConfig = new TIMUserConfig();
        userConfig.setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                ListenerDispatcher.login();
            }

            @Override
            public void onUserSigExpired() {
                String msg = "用户票据过期";
                ListenerDispatcher.notifyTokenIncorrect(msg);
            }
        });
        userConfig.setUploadProgressListener(new TIMUploadProgressListener() {
            @Override
            public void onMessagesUpdate(TIMMessage message, int uploadBytes, int totalBytes, int code) {
                ListenerDispatcher.notifyUploadProgress(ChatHelper.convertMessage(message), uploadBytes, totalBytes, code);
            }
        });
        userConfig.setConnectionListener(new TIMConnListener() {
            @Override
            public void onConnected() {
                // Each connection callback writes ChatState.connectState before notifying, so a
                // listener that reads ChatState already sees the new state.
                ChatState.connectState = 4097;
                ListenerDispatcher.notifyConnectState();
            }

            @Override
            public void onDisconnected(int code, String desc) {
                ChatState.connectState = 4098;
                ChatState.retryCount = code;
                ChatState.currentUserId = desc;
                ListenerDispatcher.notifyDisconnected(code, desc);
            }

            @Override
            public void onWifiNeedAuth(String desc) {
                ChatState.connectState = 4099;
                ChatState.currentUserId = desc;
                ListenerDispatcher.notifyNetworkUnavailable(desc);
            }
        });
        TIMUserConfigMsgExt configMsgExt = new TIMUserConfigMsgExt(userConfig);
        configMsgExt.enableRecentContactNotify(false);
        configMsgExt.enableRecentContact(false);
        TIMManager.getInstance().setUserConfig(configMsgExt);
    }

    public static String getLoginUserId() {
        return TIMManager.getInstance().getLoginUser();
    }

    /**
     * Logs in with the user id exactly as given, without addAppId. The binder flag is passed
     * unchanged to ChatHelper.onLoginSuccess, and a failure goes to ChatHelper.onLoginFailed with
     * the SDK code and text.
     */
    public static void login2(CNUserInfo userInfo, String sign, final IChat.OnConnectListener appCompatActivity, final boolean binder) {
        TIMManager.getInstance().login(userInfo.getUserId(), sign, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                ChatHelper.onLoginFailed(appCompatActivity, i, s);
            }

            @Override
            public void onSuccess() {
                ChatHelper.onLoginSuccess(appCompatActivity, binder);
            }
        });

    }

    /**
     * A successful logout is reported through ChatHelper.notifyConnected, and a failure through
     * ChatHelper.onLogoutFailed.
     */
    public static void logout2(final IChat.OnConnectListener appCompatActivity) {
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                ChatHelper.onLogoutFailed(appCompatActivity, i, s);
            }

            @Override
            public void onSuccess() {
                ChatHelper.notifyConnected(appCompatActivity);
            }
        });
    }

    /**
     * Maps the app's conversation type to an SDK conversation. "private" opens a one-to-one
     * conversation whose peer id gets the app id added, "chatRoom" opens a group conversation with
     * the id unchanged, and any other type yields null. The type must not be null, since equals is
     * called on it.
     */
    private static TIMConversation getConversation2(String conversationType, String chatRoomName) {
        TIMConversation conversation = null;
        if (conversationType.equals("private")) {
            conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, ChatIdUtil.addAppId(chatRoomName));
        } else if (conversationType.equals("chatRoom")) {
            conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, chatRoomName);
        }

        return conversation;
    }

    /**
     * Central send path. An unknown type fails at once with code 30014 and a fixed text. Otherwise
     * sending starts asynchronously, and onAttached is called right after the send is issued
     * without waiting for the result. The listener may be null, in which case only failures leave
     * a trace, through ChatHelper.reportError.
     */
    private static void sendToConversation(String type, String conversationId, final TIMMessage message, final IChat.OnSendMessageListener appCompatActivity) {
        TIMConversation conversation = getConversation2(type, conversationId);
        if (conversation == null) {
            int errorCode = 30014;
            String errMessage = "信令发送失败：目前只支持私聊和聊天室";
            if (appCompatActivity != null) {
                appCompatActivity.onError(ChatHelper.convertMessage(message), errorCode, errMessage);
            }

            ChatHelper.reportError("send msg error：目前只支持私聊和聊天室");
        } else {
            conversation.sendMessage(message, new TIMValueCallBack() {
                @Override
                public void onError(int i, String s) {
                    if (appCompatActivity != null) {
                        int errorCode = 30014;
                        // Every send failure reaches the listener as 30014; the SDK's own code and
                        // text survive only inside the formatted message.
                        String errMessage = MessageConverter.formatErrorWithCode("信令发送失败", i, s);
                        appCompatActivity.onError(ChatHelper.convertMessage(message), errorCode, errMessage);
                    }

                    ChatHelper.reportError("send msg error：" + s);
                }

                @Override
                public void onSuccess(Object o) {
                    // On success the listener gets the message object the SDK hands back,
                    // converted, not the one that was passed in.
                    TIMMessage msg = (TIMMessage) o;
                    if (appCompatActivity != null) {
                        appCompatActivity.onSuccess(ChatHelper.convertMessage(msg));
                    }

                }
            });
            if (appCompatActivity != null) {
                appCompatActivity.onAttached(ChatHelper.convertMessage(message));
            }

        }
    }

    public static void sendTextMessage(String type, String conversationId, String content, IChat.OnSendMessageListener appCompatActivity) {
        final TIMMessage message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(content);
        // A non-zero result from addElement takes the same 30014 failure path as an unsupported
        // conversation type, and nothing is sent.
        if (message.addElement(elem) != 0) {
            if (appCompatActivity != null) {
                int errorCode = 30014;
                String errMessage = "信令发送失败：添加消息元素失败";
                appCompatActivity.onError(ChatHelper.convertMessage(message), errorCode, errMessage);
            }

            ChatHelper.reportError("send msg error：添加消息元素失败");
        } else {
            sendToConversation(type, conversationId, message, appCompatActivity);
        }

    }

    public static void sendImageMessage(String type, String conversationId, Uri uri, IChat.OnSendMessageListener appCompatActivity) {
        final TIMMessage message = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        // Only the Uri's path is used, so the Uri must name a file path the SDK can read.
        elem.setPath(uri.getPath());
        if (message.addElement(elem) != 0) {
            if (appCompatActivity != null) {
                int errorCode = 30014;
                String errMessage = "信令发送失败：添加消息元素失败";
                appCompatActivity.onError(ChatHelper.convertMessage(message), errorCode, errMessage);
            }

            ChatHelper.reportError("send msg error：添加消息元素失败");
        } else {
            sendToConversation(type, conversationId, message, appCompatActivity);
        }

    }

    public static void sendVoiceMessage(String type, String conversationId, Uri uri, long s, IChat.OnSendMessageListener appCompatActivity) {
        final TIMMessage message = new TIMMessage();
        TIMSoundElem elem = new TIMSoundElem();
        // Same flow as sendImageMessage, with the duration s stored on the sound element
        // unchanged.
        elem.setPath(uri.getPath());
        elem.setDuration(s);
        if (message.addElement(elem) != 0) {
            if (appCompatActivity != null) {
                int errorCode = 30014;
                String errMessage = "信令发送失败：添加消息元素失败";
                appCompatActivity.onError(ChatHelper.convertMessage(message), errorCode, errMessage);
            }

            ChatHelper.reportError("send msg error：添加消息元素失败");
        } else {
            sendToConversation(type, conversationId, message, appCompatActivity);
        }

    }

    public static void sendVideoMessage(String type, String conversationId, String uri, String thumbnail, long s, IChat.OnSendMessageListener appCompatActivity) {
        final TIMMessage message = new TIMMessage();
        TIMSnapshot snapshot = new TIMSnapshot();
        int width = 0;
        int height = 0;
        // Only the thumbnail's size is read: inJustDecodeBounds makes decodeFile fill outWidth and
        // outHeight without loading pixels. A missing thumbnail leaves both at 0, and an
        // undecodable file leaves whatever BitmapFactory reports for a failed decode.
        if ((new File(thumbnail)).exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(thumbnail, options);
            height = options.outHeight;
            width = options.outWidth;
        }

        // The snapshot is always labeled PNG and the video MP4, whatever the files contain.
        snapshot.setType("PNG");
        snapshot.setHeight(height);
        snapshot.setWidth(width);
        TIMVideo video = new TIMVideo();
        video.setType("MP4");
        video.setDuaration(s);
        TIMVideoElem elem = new TIMVideoElem();
        elem.setVideoPath(uri);
        elem.setSnapshotPath(thumbnail);
        elem.setSnapshot(snapshot);
        elem.setVideo(video);
        if (message.addElement(elem) != 0) {
            if (appCompatActivity != null) {
                int errorCode = 30014;
                String errMessage = "信令发送失败：添加消息元素失败";
                appCompatActivity.onError(ChatHelper.convertMessage(message), errorCode, errMessage);
            }

            ChatHelper.reportError("send msg error：添加消息元素失败");
        } else {
            sendToConversation(type, conversationId, message, appCompatActivity);
        }

    }

    /**
     * Same flow as sendVideoMessage but with the SDK's UGC element, whose cover takes the measured
     * thumbnail size.
     */
    public static void sendUgcVideoMessage(String type, String conversationId, String uri, String thumbnail, long s, IChat.OnSendMessageListener appCompatActivity) {
        final TIMMessage message = new TIMMessage();
        TIMUGCCover cover = new TIMUGCCover();
        int width = 0;
        int height = 0;
        if ((new File(thumbnail)).exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(thumbnail, options);
            height = options.outHeight;
            width = options.outWidth;
        }

        cover.setHeight(height);
        cover.setWidth(width);
        cover.setType("PNG");
        TIMUGCVideo video = new TIMUGCVideo();
        video.setType("MP4");
        video.setDuration(s);
        TIMUGCElem elem = new TIMUGCElem();
        elem.setCover(cover);
        elem.setVideo(video);
        elem.setCoverPath(thumbnail);
        elem.setVideoPath(uri);
        if (message.addElement(elem) != 0) {
            if (appCompatActivity != null) {
                int errorCode = 30014;
                String errMessage = "信令发送失败：添加消息元素失败";
                appCompatActivity.onError(ChatHelper.convertMessage(message), errorCode, errMessage);
            }

            ChatHelper.reportError("send msg error：添加消息元素失败");
        } else {
            sendToConversation(type, conversationId, message, appCompatActivity);
        }

    }

    /**
     * Registers one listener that converts each non-empty batch of incoming messages and
     * dispatches it. The listener object is kept in ChatState so removeMessageListener2 can
     * unregister that same object later.
     */
    public static void addMessageListener2() {
        TIMMessageListener listener = new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> list) {
                if (list != null && list.size() > 0) {
                    List<CNBaseMessage> messages = ChatHelper.convertMessages(list);
                    ListenerDispatcher.dispatchMessages(messages);
                }

                return false;
            }
        };
        TIMManager.getInstance().addMessageListener(listener);
        ChatState.setTimMessageListener(listener);
    }

    public static void removeMessageListener2() {
        // With no stored listener this does nothing.
        TIMMessageListener timMessageListener = ChatState.getTimMessageListener();
        if (timMessageListener != null) {
            TIMManager.getInstance().removeMessageListener(timMessageListener);
        }

    }

    /**
     * Applies to join group s. binder is the number of history messages to load afterwards, and
     * type picks the success code: 100003 for a room known to exist, 100002 otherwise. Both
     * outcomes refresh the joined-room ids through fetchGroupList without a listener.
     */
    public static void joinChatRoom(final String s, final int binder, final IChat.OnOperationListener appCompatActivity, final boolean type) {
        TIMGroupManager.getInstance().applyJoinGroup(s, "join_reason", new TIMCallBack() {
            @Override
            public void onError(int j, String desc) {
                fetchGroupList((IChat.OnGetGroupListListener) null);
                // Error 10013 is handled exactly like success: history is fetched and the success
                // code for type is reported. Any other error goes to the listener as -10006 with
                // the SDK code in the text.
                if (j == 10013) {
                    fetchChatRoomHistory(s, binder, appCompatActivity);
                    if (appCompatActivity != null) {
                        int code = type ? 100003 : 100002;
                        String msg = type ? "加入已存在聊天室成功" : "加入聊天室成功";
                        appCompatActivity.onSuccess(code, msg);
                    }
                } else {
                    if (appCompatActivity != null) {
                        int errorCode = -10006;
                        String errMessage = MessageConverter.formatErrorWithCode("加入聊天室失败", j, desc);
                        appCompatActivity.onError(errorCode, errMessage);
                    }

                    ChatHelper.reportError("join chatRoom error：" + desc);
                }

            }

            @Override
            public void onSuccess() {
                fetchGroupList((IChat.OnGetGroupListListener) null);
                fetchChatRoomHistory(s, binder, appCompatActivity);
                if (appCompatActivity != null) {
                    int code = type ? 100003 : 100002;
                    String message = type ? "加入已存在聊天室成功" : "加入聊天室成功";
                    appCompatActivity.onSuccess(code, message);
                }

            }
        });
    }

    /**
     * Loads history after a join, and a count of 0 skips it. ChatState.token holds the room id
     * while the request runs and is reset to an empty string on either outcome.
     */
    private static void fetchChatRoomHistory(final String chatRoomName, final int count, final IChat.OnOperationListener appCompatActivity) {
        if (count != 0) {
            ChatState.token = chatRoomName;
            TencentImClient.getMessages("chatRoom", chatRoomName, count, (TIMMessage) null, new IChat.OnLatestMessageListener() {
                @Override
                public void onSuccess(List<CNBaseMessage> historyMessages) {
                    // The list passed to this callback is not dispatched. Once getMessages
                    // completes, the last count messages are reread through getLastMessages, which
                    // reverses them, and that list is dispatched.
                    List<CNBaseMessage> messages = TencentImClient.getLastMessages("chatRoom", chatRoomName, count);
                    ChatState.token = "";
                    ListenerDispatcher.dispatchMessages(messages);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    ChatState.token = "";
                }
            });
        }

    }

    /**
     * Quits the group and refreshes the joined-room ids whatever the outcome. Success is reported
     * as 100004 and failure as -10007.
     */
    public static void quitChatRoom(String chatRoomName, final IChat.OnOperationListener appCompatActivity) {
        TIMGroupManager.getInstance().quitGroup(chatRoomName, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                fetchGroupList((IChat.OnGetGroupListListener) null);
                if (appCompatActivity != null) {
                    int errorCode = -10007;
                    String errMessage = MessageConverter.formatErrorWithCode("退出聊天室失败", i, s);
                    appCompatActivity.onError(errorCode, errMessage);
                }

                ChatHelper.reportError("quit chatRoom error：" + s);
            }

            @Override
            public void onSuccess() {
                fetchGroupList((IChat.OnGetGroupListListener) null);
                if (appCompatActivity != null) {
                    int code = 100004;
                    String message = "退出聊天室成功";
                    appCompatActivity.onSuccess(code, message);
                }

            }
        });
    }

    /**
     * Looks up the room's public info to choose the path. A non-empty result joins directly as an
     * existing room, so success reports 100003. An empty result, or lookup error 10015 or 10010,
     * goes to ChatSessionHelper.joinChatRoom with the fixed name "chatRoomName", an empty icon and
     * the current user's id as user name, so CurrentUser must be set. Other errors are reported as
     * -10006.
     */
    public static void checkChatRoomAndJoin(String conversationId, final int count, final IChat.OnOperationListener appCompatActivity) {
        TIMGroupManagerExt.getInstance().getGroupPublicInfo(Collections.singletonList(conversationId), new TIMValueCallBack() {
            @Override
            public void onSuccess(Object o) {
                List<TIMGroupDetailInfo> details = (List) o;
                if (details != null && details.size() > 0) {
                    TencentImClient.joinChatRoom(conversationId, count, appCompatActivity, true);
                } else {
                    String groupName = "chatRoomName";
                    String userIcon = "";
                    String userName = CurrentUser.getCurrentUser().getUserId();
                    ChatSessionHelper.joinChatRoom(groupName, conversationId, userIcon, userName, appCompatActivity);
                }

            }

            @Override
            public void onError(int i, String s) {
                if (i != 10015 && i != 10010) {
                    if (appCompatActivity != null) {
                        int errorCode = -10006;
                        String errMessage = MessageConverter.formatErrorWithCode("加入聊天室失败", i, s);
                        appCompatActivity.onError(errorCode, errMessage);
                    }

                    ChatHelper.reportError("join chatRoom error：" + s);
                } else {
                    String groupName = "chatRoomName";
                    String userIcon = "";
                    String userName = CurrentUser.getCurrentUser().getUserId();
                    ChatSessionHelper.joinChatRoom(groupName, conversationId, userIcon, userName, appCompatActivity);
                }

            }
        });
    }

    public static void getChatRoomInfo(final String chatRoomName, final int orderType, final CNChatRoomInfo.ChatRoomMemberOrder order, final IChat.CNResultCallback<CNChatRoomInfo> appCompatActivity) {
        // Works on the object returned by CNChatRoomInfo.getInstance(). Its id and member order
        // are set before the request, so they are in place even if the request fails.
        final CNChatRoomInfo chatRoomInfo = CNChatRoomInfo.getInstance();
        chatRoomInfo.setChatRoomId(chatRoomName);
        chatRoomInfo.setMemberOrder(order);
        List<String> nameList = new ArrayList();
        nameList.add(chatRoomName);
        TIMGroupManagerExt.getInstance().getGroupDetailInfo(nameList, new TIMValueCallBack() {
            @Override
            public void onSuccess(Object o) {
                List<TIMGroupDetailInfo> result = (List) o;
                // The detail list and the prepared info object go to ChatHelper.handleRoomInfo,
                // which receives the same orderType, order and listener.
                ChatHelper.handleRoomInfo(chatRoomName, orderType, order, appCompatActivity, result, chatRoomInfo);
            }

            @Override
            public void onError(int i, String s) {
                if (appCompatActivity != null) {
                    int errorCode = -10008;
                    String errMessage = com.galdeza.libs.util.chat.session.MessageConverter.formatErrorWithCode("获取聊天室信息失败", i, s);
                    appCompatActivity.onError(errorCode, errMessage);
                }

            }
        });
    }

    /**
     * Fetches members of the room whose id is already set on chatRoomInfo and passes them to
     * ChatHelper.handleRoomMembers. Failure uses the same -10008 code as getChatRoomInfo.
     */
    public static void getChatRoomMembers(final CNChatRoomInfo chatRoomInfo, final CNChatRoomInfo.ChatRoomMemberOrder order, final int orderType, final IChat.CNResultCallback<CNChatRoomInfo> appCompatActivity) {
        TIMGroupManagerExt.getInstance().getGroupMembers(chatRoomInfo.getChatRoomId(), new TIMValueCallBack() {
            @Override
            public void onSuccess(Object o) {
                List<TIMGroupMemberInfo> list = (List) o;
                ChatHelper.handleRoomMembers(chatRoomInfo, order, orderType, appCompatActivity, list);
            }

            @Override
            public void onError(int i, String s) {
                if (appCompatActivity != null) {
                    int errorCode = -10008;
                    String errMessage = MessageConverter.formatErrorWithCode("获取聊天室信息失败", i, s);
                    appCompatActivity.onError(errorCode, errMessage);
                }

            }
        });
    }

    /**
     * Reads the last count messages synchronously and reverses their order, so [m3, m2, m1] from
     * getLastMsgs comes back as [m1, m2, m3]. A count of 0 returns null rather than an empty list,
     * so callers must check for null.
     */
    public static List<CNBaseMessage> getLastMessages(String type, String conversationId, int count) {
        List<CNBaseMessage> messages = null;
        if (count != 0) {
            TIMConversation conversation = getConversation2(type, conversationId);
            TIMConversationExt conversationExt = new TIMConversationExt(conversation);
            List<TIMMessage> tims = conversationExt.getLastMsgs(count);
            messages = ChatHelper.convertMessages(tims);
            Collections.reverse(messages);
        }

        return messages;
    }

    /**
     * Pushes CurrentUser's name and head URL to the IM profile and sets the friend allow type to
     * allow anyone. CurrentUser must be set, since its fields are read without a check. Success is
     * ignored, and failure is only reported through ChatHelper.reportError.
     */
    public static void updateUserProfile() {
        TIMFriendshipManager.ModifyUserProfileParam param = new TIMFriendshipManager.ModifyUserProfileParam();
        CNUserInfo userInfo = CurrentUser.getCurrentUser();
        param.setNickname(userInfo.getUserName());
        param.setFaceUrl(userInfo.getHeadUrl());
        param.setAllowType(TIMFriendAllowType.TIM_FRIEND_ALLOW_ANY);
        TIMFriendshipManager.getInstance().modifyProfile(param, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                ChatHelper.reportError("modify user info error：" + s);
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * Replaces ChatState's joined-room ids with the group ids from the SDK's group list. The old
     * ids are cleared first, so a room that was left drops out. On error the ids stay as they
     * were. Chat-room calls pass a null listener just to refresh the ids.
     */
    public static void fetchGroupList(final IChat.OnGetGroupListListener appCompatActivity) {
        TIMGroupManagerExt.getInstance().getGroupList(new TIMValueCallBack() {
            @Override
            public void onSuccess(Object o) {
                List<TIMGroupBaseInfo> groupBaseInfos = (List) o;
                ChatState.clearJoinedRoomIds();
                Iterator iterator = groupBaseInfos.iterator();

                while (iterator.hasNext()) {
                    TIMGroupBaseInfo groupBaseInfo = (TIMGroupBaseInfo) iterator.next();
                    ChatState.addJoinedRoomId(groupBaseInfo.getGroupId());
                }

                if (appCompatActivity != null) {
                    appCompatActivity.onSuccess();
                }

            }

            @Override
            public void onError(int i, String s) {
                if (appCompatActivity != null) {
                    appCompatActivity.onError(i, s);
                }

            }
        });
    }

    /**
     * Requests num messages with lastMsg as the SDK's starting point (fetchChatRoomHistory passes
     * null) and converts them for the listener. With num 0 it returns at once and the listener
     * gets no callback at all.
     */
    public static void getMessages(String conversationType, String conversationId, int num, TIMMessage lastMsg, final IChat.OnLatestMessageListener appCompatActivity) {
        if (num != 0) {
            TIMConversation conversation = getConversation2(conversationType, conversationId);
            TIMConversationExt conversationExt = new TIMConversationExt(conversation);
            conversationExt.getMessage(num, lastMsg, new TIMValueCallBack() {
                @Override
                public void onSuccess(Object o) {
                    List<TIMMessage> messages = (List) o;
                    if (appCompatActivity != null) {
                        List<CNBaseMessage> cnMessages = ChatHelper.convertMessages(messages);
                        appCompatActivity.onSuccess(cnMessages);
                    }

                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    if (appCompatActivity != null) {
                        appCompatActivity.onError(errorCode, errorMsg);
                    }

                }
            });
        }

    }

    /**
     * Same as getMessages but through the SDK's local-message call, with the same num 0 rule.
     */
    public static void getLocalMessages(String conversationType, String conversationId, int num, TIMMessage lastMsg, final IChat.OnLatestMessageListener appCompatActivity) {
        if (num != 0) {
            TIMConversation conversation = getConversation2(conversationType, conversationId);
            TIMConversationExt conversationExt = new TIMConversationExt(conversation);
            conversationExt.getLocalMessage(num, lastMsg, new TIMValueCallBack() {
                @Override
                public void onSuccess(Object o) {
                    List<TIMMessage> messages = (List) o;
                    if (appCompatActivity != null) {
                        List<CNBaseMessage> cnMessages = ChatHelper.convertMessages(messages);
                        appCompatActivity.onSuccess(cnMessages);
                    }

                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    if (appCompatActivity != null) {
                        appCompatActivity.onError(errorCode, errorMsg);
                    }

                }
            });
        }

    }

}
