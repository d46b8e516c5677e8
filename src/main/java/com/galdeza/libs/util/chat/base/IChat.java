package com.galdeza.libs.util.chat.base;

import com.galdeza.libs.util.chat.model.CNBaseMessage;

import java.util.List;

/**
 * 该接口定义了即时通讯的操作。
 */
public interface IChat {
    /**
     * 获取Token失败。
     */
    int ERROR_GET_TOKEN = -100000;
    /**
     * 网络不可用。
     */
    int NETWORK_UNAVAILABLE = -1;
    /**
     * 下载错误。
     */
    int ERROR_DOWNLOAD = -10009;
    /**
     * 获取聊天室信息失败。
     */
    int ERROR_GET_CHATROOM_INFO = -10008;
    /**
     * 在其他设备上登录，已断开连接。
     */
    int ERROR_KICKED_OFFLINE_BY_OTHER_CLIENT = 10008;
    /**
     * 退出聊天室失败。
     */
    int ERROR_QUITE_CHATROOM = -10007;
    /**
     * 加入聊天室失败。
     */
    int ERROR_JOIN_CHATROOM = -10006;
    /**
     * 用户在其他设备上登录。
     */
    int SUCCESS_CONNECTED_BY_DEVICE_ID = 10007;
    /**
     * 加入聊天室成功。
     */
    int SUCCESS_JOIN_CHATROOM = 100002;
    /**
     * 加入已存在聊天室成功。
     */
    int SUCCESS_JOIN_EXIST_CHATROOM = 100003;
    /**
     * 退出聊天室成功。
     */
    int SUCCESS_QUIT_CHATROOM = 100004;
    /**
     * 已连接。
     */
    int CONNECTED = 0;
    /**
     * 连接中。
     */
    int CONNECTING = 1;
    /**
     * 已断开。
     */
    int DISCONNECTED = 2;
    /**
     * 签名无效。
     */
    int TOKEN_INCORRECT = 4;

    /**
     * 私聊，聊天类型：单聊类型。
     */
    String PRIVATE = "private";

    /**
     * 聊天类型：聊天室。
     */
    String CHATROOM = "chatRoom";

    /**
     * 已连接。
     */
    String STATUS_CONNECTED = "Connect Success.";

    /**
     * 连接中。
     */
    String STATUS_CONNECTING = "Connecting.";

    /**
     * 已断开。
     */
    String STATUS_DISCONNECTED = "Disconnected";

    /**
     * 网络不可用。
     */
    String STATUS_NETWORK_UNAVAILABLE = "Network is unavailable.";

    /**
     * 签名无效。
     */
    String STATUS_TOKEN_INCORRECT = "签名无效";
    /**
     * 信令发送失败。
     */
    int CN_MSG_SEND_FAIL = 30014;
    /**
     * 网络不可用。
     */
    int CN_NET_UNAVAILABLE = 30002;

    /**
     * Plain text for the connected state. It is separate from STATUS_CONNECTED, so callers must
     * pick the string that matches the listener they report to.
     */
    String MSG_CONNECTED = "connected";

    /**
     * Paired with ERROR_GET_CHATROOM_INFO. Keep the code and the text in step when either one
     * changes.
     */
    String MSG_ERROR_GET_CHATROOM_INFO = "获取聊天室信息失败";

    String MSG_ERROR_JOIN_CHATROOM = "加入聊天室失败";

    String MSG_SUCCESS_JOIN_CHATROOM = "加入聊天室成功";

    String MSG_SUCCESS_JOIN_EXIST_CHATROOM = "加入已存在聊天室成功";

    /**
     * Paired with ERROR_QUITE_CHATROOM, and the name keeps the same spelling. Renaming only one of
     * the two breaks the pairing by name.
     */
    String MSG_ERROR_QUITE_CHATROOM = "退出聊天室失败";

    String MSG_SUCCESS_QUIT_CHATROOM = "退出聊天室成功";

    /**
     * Paired with ERROR_KICKED_OFFLINE_BY_OTHER_CLIENT, which is positive (10008), unlike the
     * other chat room error codes, which are negative.
     */
    String MSG_KICKED_OFFLINE_BY_OTHER_CLIENT = "在其他设备上登录，已断开连接";

    /**
     * Paired with ERROR_DOWNLOAD, but the text describes a cache error rather than a download
     * error.
     */
    String MSG_ERROR_DOWNLOAD = "缓存异常";

    /**
     * Paired with SUCCESS_CONNECTED_BY_DEVICE_ID (10007). The text reports an anonymous login
     * succeeding even though another device is logged in.
     */
    String MSG_CONNECTED_BY_DEVICE_ID = "用户在其他设备上登录，匿名登录成功";

    /**
     * Paired with CN_NET_UNAVAILABLE (30002), not with NETWORK_UNAVAILABLE (-1). The two codes sit
     * in different ranges.
     */
    String MSG_CN_NET_UNAVAILABLE = "当前连接不可用";

    /**
     * Paired with ERROR_GET_TOKEN (-100000).
     */
    String MSG_GET_TOKEN = "获取Token失败";

    /**
     * Paired with CN_MSG_SEND_FAIL (30014).
     */
    String MSG_CN_MSG_SEND_FAIL = "信令发送失败";

    /**
     * Message status codes occupy 50001 to 50007. They must not overlap the type codes 4000x or
     * the error and result codes above, or a single int could be read as two different meanings.
     */
    int CN_MSG_STATUS_INVALID = 50001;

    int CN_MSG_STATUS_SENDING = 50002;//正在发送

    int CN_MSG_STATUS_SEND_SUCCESS = 50003;//发送成功

    int CN_MSG_STATUS_SEND_FAIL = 50004;//发送失败

    int CN_MSG_STATUS_HAS_DELETED = 50005;//被删除的消息

    int CN_MSG_STATUS_LOCAL_IMPORTED = 50006;//插入本地消息

    int CN_MSG_STATUS_HAS_REVOKED = 50007;//消息已撤回

    /**
     * Message type codes occupy 40001 to 40005. Each one matches a CNBaseMessage subclass: text,
     * image, voice, video and UGC.
     */
    int CN_MSG_TYPE_TEXT = 40001;//文本

    int CN_MSG_TYPE_IMAGE = 40002;//图片

    int CN_MSG_TYPE_VOICE = 40003;//语音

    int CN_MSG_TYPE_VIDEO = 40004;//小视频

    int CN_MSG_TYPE_UGC = 40005;//点播视频

    /**
     * 连接监听。
     */
    interface OnConnectListener {
        /**
         * 签名无效回调。
         *
         * @param errorMsg 错误描述
         */
        void onTokenIncorrect(String errorMsg);

        /**
         * 连接成功回调。
         *
         * @param userId IM用户uid
         */
        void onSuccess(String userId);

        /**
         * 连接失败回调。
         *
         * @param code        错误码
         * @param description 错误描述
         */
        void onError(int code, String description);
    }

    /**
     * 状态监听。
     */
    interface OnConnectStatusListener {
        /**
         * 状态改变回调。
         *
         * @param status      状态标识
         * @param description 状态描述
         */
        void onConnectStatus(int status, String description);

    }


    /**
     * 聊天室操作回调。
     */
    interface OnChatRoomActionListener {
        /**
         * 加入聊天室成功回调。
         *
         * @param roomID 加入的聊天室id
         */
        void onJoined(String roomID);

        /**
         * 加入聊天室中回调。
         *
         * @param roomID 需要加入的聊天室id
         */
        void onJoining(String roomID);

        /**
         * 退出聊天室回调。
         *
         * @param roomID 退出的聊天室Id
         */
        void onQuited(String roomID);

        /**
         * 聊天室操作失败回调。
         *
         * @param roomID 房间
         * @param code   错误码
         * @param des    错误描述
         */
        void onError(String roomID, int code, String des);
    }

    /**
     * 操作监听。
     */
    interface OnOperationListener {
        /**
         * 操作成功回调。
         *
         * @param code 成功时返回的code值
         * @param info 成功时返回的数据
         */
        void onSuccess(int code, String info);

        /**
         * 操作失败回调。
         *
         * @param code 失败时返回的code值
         * @param info 失败时返回的数据
         */
        void onError(int code, String info);
    }

    /**
     * 下载监听。
     */
    interface OnDownloadListener {
        /**
         * 下载成功时回调。
         */
        void onSuccess();

        /**
         * 下载失败时回调。
         *
         * @param code 失败时返回的code值
         * @param info 失败时返回的数据
         */
        void onError(int code, String info);
    }


    /**
     * 获取CNChatRoomInfo回调。
     *
     * @param <CNChatRoomInfo> 返回的对象类型
     */
    interface CNResultCallback<CNChatRoomInfo> {
        /**
         * 获取信息成功回调。
         *
         * @param result 信息实体
         */
        void onSuccess(CNChatRoomInfo result);

        /**
         * 获取信息失败回调。
         *
         * @param code 错误码
         * @param info 错误描述
         */
        void onError(int code, String info);
    }

    /**
     * 获取群组列表回调。
     */
    interface OnGetGroupListListener {
        /**
         * 获取群组列表成功回调。
         */
        void onSuccess();

        /**
         * 获取群组列表失败回调。
         *
         * @param code 错误码
         * @param info 错误描述
         */
        void onError(int code, String info);
    }

    /**
     * 消息接受监听。
     */
    interface OnReceiveMessageListener {
        /**
         * 处理消息。
         *
         * @param message 消息实体
         */
        void processMessage(CNBaseMessage message);
    }

    /**
     * 发送消息监听。
     */
    interface OnSendMessageListener {
        /**
         * 获取到消息实体，回调该消息。
         *
         * @param message 消息实体
         */
        void onAttached(CNBaseMessage message);

        /**
         * 发送成功回调。
         *
         * @param message 发送成功的消息实体
         */
        void onSuccess(CNBaseMessage message);

        /**
         * 发送失败回调。
         *
         * @param message  发送失败的消息
         * @param code     错误码
         * @param errorMsg 错误描述
         */
        void onError(CNBaseMessage message, int code, String errorMsg);
    }

    /**
     * 上传监听。
     */
    interface OnUploadProgressListener {
        /**
         * 文件上传更新时回调。
         *
         * @param message  消息实体
         * @param code     错误码
         * @param desc     错误描述
         * @param progress 进度
         */
        void onMessagesUpdate(CNBaseMessage message, int code, int desc, int progress);
    }


    /**
     * 踢下线监听。
     */
    interface OnKickedOfflineListener {
        /**
         * 此设备在其他设备登录是回调。
         *
         * @param code 错误码
         * @param info 错误描述
         */
        void disconnected(int code, String info);

        /**
         * 该用户在其他设备登录是回调。
         *
         * @param code 成功时code
         * @param info 成功时返回的信息
         */
        void conByDevId(int code, String info);
    }


    /**
     * 刷新消息列表监听。
     */
    interface OnLatestMessageListener {
        /**
         * 刷新成功回调。
         *
         * @param list 刷新后消息列表实体
         */
        void onSuccess(List<CNBaseMessage> list);

        /**
         * 刷新失败回调。
         *
         * @param code 错误码
         * @param info 错误描述
         */
        void onError(int code, String info);
    }


}
