/*
 * Wraps three ChatApi HTTP requests whose asynchronous callbacks turn the server reply into app
 * notifications. loginWithUserSig asks for a signature for the current user. On error code "0" it
 * hands the returned token, the caller's listener and the isLogin flag to
 * ChatHelper.connectAfterGroupSync. Every other outcome goes to
 * ListenerDispatcher.notifyTokenIncorrect and ChatHelper.reportError. joinChatRoom reports through
 * an optional operation listener with fixed codes, and createGroup sends a member-removal request
 * whose result is not acted on.
 */
package com.galdeza.libs.util.chat.session;

import android.text.TextUtils;

import com.galdeza.libs.util.chat.api.ChatApi;
import com.galdeza.libs.util.chat.base.IChat;
import com.galdeza.libs.util.chat.model.DataCreateGroup;
import com.galdeza.libs.util.chat.model.DataEntity;
import okhttp3.Call;
import com.galdeza.libs.util.data.okhttpUtil.callback.GenericsCallback;

/**
 * Desc: 聊天室辅助类
 *
 */

public class ChatSessionHelper {

    /** 获取用户签名后登录 */
    public static void loginWithUserSig(final IChat.OnConnectListener callback, final boolean isLogin) {
        // On failure the caller's listener is never called from here. Failures reach the connect
        // listeners registered in ChatState through notifyTokenIncorrect, and the caller's
        // listener is only passed on when the request succeeds.
        ChatApi.generateUserSign(CurrentUser.getCurrentUser(), new GenericsCallback<DataEntity>() {
            @Override
            public void onError(Call call, Exception e) {
                ListenerDispatcher.notifyTokenIncorrect(String.valueOf(e.getMessage()));
                ChatHelper.reportError("get user sig error：" + e.getMessage());
            }

            @Override
            public void onResponse(DataEntity data, Exception e) {
                handleResponse(data, e);
            }

            // There are three outcomes. A null body reports "data null". Any code other than "0",
            // including a null code, reports the server text with an empty prefix, e.g. code
            // "70001" and message "expired" give ",code：70001,msg：expired". Code "0" goes on to
            // connect.
            public void handleResponse(DataEntity data, Exception e) {
                if (data != null) {
                    if ("0".equals(data.getErrorCode())) {
                        // The token is read from the nested data object of a successful reply. The
                        // same current user is passed again so the connect step uses the account
                        // the signature was made for.
                        ChatHelper.connectAfterGroupSync(CurrentUser.getCurrentUser(), data.getData().getToken(), callback, isLogin);

                    } else {
                        ListenerDispatcher.notifyTokenIncorrect(MessageConverter.formatErrorWithText("", data.getErrorCode(), data.getErrorMessage()));
                        ChatHelper.reportError("get user sig error：" + data.getErrorMessage());
                    }
                } else {
                    ListenerDispatcher.notifyTokenIncorrect("data null");
                    ChatHelper.reportError("get user sig error：" + "data null");
                }
            }
        });
    }

    /** 加入聊天室 */
    public static void joinChatRoom(String groupId, String badge, String picUrl, String userId, final IChat.OnOperationListener callback){
        // Every failure path reports -10006 and success reports 100002. The listener may be null
        // and is checked before each call, while reportError runs whether or not a listener is
        // present.
        ChatApi.createChatRoom(groupId, badge, picUrl, userId, new GenericsCallback<DataCreateGroup>() {
            @Override
            public void onError(Call call, Exception e) {
                // 回调报错
                if (callback != null) {
                    callback.onError(-10006, "加入聊天室失败" + ":" + e.getMessage());
                }
                ChatHelper.reportError("create chatRoom error：" + e.getMessage());
            }

            @Override
            public void onResponse(DataCreateGroup data, Exception e) {
                handleGroup(data, e);
            }

            public void handleGroup(DataCreateGroup data, Exception e) {
                if (data != null) {
                    if ("0".equals(data.getErrorCode())) {


                        // 回调成功
                        if (callback != null) {
                            callback.onSuccess(100002, "加入聊天室成功");
                        }

                    }  else {
                        // 回调报错
                        if (callback != null) {
                            // The prefix makes the text read e.g. "加入聊天室失败,code：X,msg：Y", with the
                            // server's code and message filled in.
                            callback.onError(-10006, MessageConverter.formatErrorWithText("加入聊天室失败", data.getErrorCode(), data.getErrorMessage()));
                        }
                        ChatHelper.reportError("create chatRoom error：" + data.getErrorMessage());
                    }
                } else {
                    // 回调报错
                    if (callback != null) {
                        callback.onError(-10006, "加入聊天室失败" + ":" + "data null");
                    }
                    ChatHelper.reportError("create chatRoom error：" + "data null");
                }
            }
        });
    }

    /**
     * Returns without a request when either id is null or empty. Otherwise it calls
     * ChatApi.removeGroupMember with both ids, and neither callback does anything with the
     * outcome.
     */
    public static void createGroup(String groupId, String targetId) {
        if(TextUtils.isEmpty(groupId) || TextUtils.isEmpty(targetId)) {
            return;
        }
        ChatApi.removeGroupMember(groupId, targetId, new GenericsCallback<DataCreateGroup>() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(DataCreateGroup data, Exception e) {
                handleGroup(data, e);
            }

            public void handleGroup(DataCreateGroup data, Exception e) {}
        });
    }
}
