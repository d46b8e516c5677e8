/*
 * Converts IM SDK messages into the app's CN message models and wraps the SDK's download and
 * custom-mark calls. Each toXxxMessage method returns null when its required input is missing.
 * Otherwise it builds the model, fills the shared fields through fillBaseFields with a type code
 * (40001 text, 40002 image, 40003 voice, 40004 video, 40005 UGC), then copies the element's own
 * fields. The SDK objects are kept on the model so the download helpers can later fetch files
 * through them. Connection state from ChatState and SDK message status are also mapped to numeric
 * codes here.
 */
package com.galdeza.libs.util.chat.session;

import android.net.Uri;
import android.text.TextUtils;

import com.galdeza.libs.util.chat.base.IChat;
import com.galdeza.libs.util.chat.model.CNBaseMessage;
import com.galdeza.libs.util.chat.model.CNChatRoomInfo;
import com.galdeza.libs.util.chat.model.CNChatRoomMemberInfo;
import com.galdeza.libs.util.chat.model.CNImgMessage;
import com.galdeza.libs.util.chat.model.CNMessage;
import com.galdeza.libs.util.chat.model.CNUgcCover;
import com.galdeza.libs.util.chat.model.CNUgcMessage;
import com.galdeza.libs.util.chat.model.CNUgcVideo;
import com.galdeza.libs.util.chat.model.CNUserInfo;
import com.galdeza.libs.util.chat.model.CNVideo;
import com.galdeza.libs.util.chat.model.CNVideoMessage;
import com.galdeza.libs.util.chat.model.CNVideoSnapshot;
import com.galdeza.libs.util.chat.model.CNVoiceMessage;
import com.galdeza.libs.util.chat.model.ConnectionStatus;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSnapshot;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMVideo;
import com.tencent.imsdk.TIMVideoElem;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.tencent.imsdk.ext.ugc.TIMUGCCover;
import com.tencent.imsdk.ext.ugc.TIMUGCElem;
import com.tencent.imsdk.ext.ugc.TIMUGCVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 消息转换器，把腾讯im的消息转换为app本地消息
 *
 */

public class MessageConverter {

    /**
     * These values are stored in the message's custom int through TIMMessageExt. Only 1 reads as
     * marked, and any other value reads as unmarked.
     */
    private static final int CUSTOM_VALUE_MARKED = 1;
    private static final int CUSTOM_VALUE_UNMARKED = 0;

    /** 为群成员列表赋值并回调 */
    public static void applyMemberInfo(CNChatRoomInfo roomInfo, List<TIMGroupMemberInfo> memberInfoList, IChat.CNResultCallback<CNChatRoomInfo> lastCallback) {

        // 为成员赋值
        List<CNChatRoomMemberInfo> memberInfos = new ArrayList<>();
        // Builds one member entry for each SDK member, in the SDK's order, copying only the user
        // id and the join time.
        for (TIMGroupMemberInfo info : memberInfoList) {
            CNChatRoomMemberInfo member = CNChatRoomMemberInfo.getInstance();
            member.setUserId(info.getUser());
            member.setJoinTime(info.getJoinTime());
            memberInfos.add(member);
        }
        roomInfo.setMemberInfo(memberInfos);

        if(lastCallback!=null){
            // The callback receives the same roomInfo object that was passed in, after its member
            // list has been set. With a null callback, setting the members is the only effect.
            lastCallback.onSuccess(roomInfo);
        }
    }

    /** 转换文本消息 */
    public static CNMessage toTextMessage(final TIMTextElem timElem, final TIMMessage timMessage){
        if (timMessage == null || timElem == null) {
            return null;
        }
        final CNMessage message = fillBaseFields(new CNMessage(), timMessage, 40001);
        message.setContent(timElem.getText());
        return message;
    }

    /** 转换图片消息 */
    public static CNImgMessage toImageMessage(final TIMMessage timMessage, final TIMImage thumbImage, final TIMImage remoteImage, final TIMImage fullImage){
        if (timMessage == null) {
            return null;
        }
        final CNImgMessage message = fillBaseFields(new CNImgMessage(), timMessage, 40002);
        // isFull is true exactly when fullImage is non-null, and then every remote field comes
        // from the full image. Otherwise the fields come from remoteImage, or from the defaults ""
        // and 0 when that is null too. For example, with both images null, the remote Uri is
        // Uri.parse(""), the sizes are 0 and the remote SDK image is null.
        message.setFull(fullImage != null);
        if (thumbImage != null) {
            message.setThumbUuid(thumbImage.getUuid());
            // The thumbnail fields stay unset when no thumbnail image is given.
            message.setThumUri(Uri.parse(thumbImage.getUrl()));
            message.setThumbSize(thumbImage.getSize());
            message.setThumbWidth(thumbImage.getWidth());
            message.setThumbHeight(thumbImage.getHeight());
            message.setThumbTimImage(thumbImage);
        }
        message.setRemoteUuid(message.isFull() ? fullImage.getUuid() : remoteImage != null ? remoteImage.getUuid() : "");
        message.setRemoteUri(Uri.parse(message.isFull() ? fullImage.getUrl() : remoteImage != null ? remoteImage.getUrl() : ""));
        message.setRemoteWidth(message.isFull() ? fullImage.getWidth() : remoteImage != null ? remoteImage.getWidth() : 0L);
        message.setRemoteHeight(message.isFull() ? fullImage.getHeight() : remoteImage != null ? remoteImage.getHeight() : 0L);
        message.setRemoteSize(message.isFull() ? fullImage.getSize() : remoteImage != null ? remoteImage.getSize() : 0L);
        message.setRemoteTimImage(message.isFull() ? fullImage : remoteImage);

        // The local path is read from the message's first element, cast to an image element. This
        // requires the first element to be a TIMImageElem.
        message.setImagePath(((TIMImageElem) timMessage.getElement(0)).getPath());
        return message;
    }

    /** 转换音频消息 */
    public static CNVoiceMessage toVoiceMessage(final TIMMessage timMessage, final TIMSoundElem timElem){
        if (timMessage == null) {
            return null;
        }
        // Only timMessage is required here. A null sound element yields a voice message with just
        // the base fields, and the duration is narrowed to int.
        final CNVoiceMessage message = fillBaseFields(new CNVoiceMessage(), timMessage, 40003);
        if (timElem != null) {
            message.setUuid(timElem.getUuid());
            message.setVoiceTime((int) timElem.getDuration());
            message.setVoiceUri(Uri.parse(timElem.getPath()));
            message.setDataSize(timElem.getDataSize());
        }
        return message;
    }

    /** 转换视频消息 */
    public static CNVideoMessage toVideoMessage(final TIMMessage timMessage, final TIMVideoElem timElem){
        if (timMessage == null || timElem == null) {
            return null;
        }
        final CNVideoMessage message = fillBaseFields(new CNVideoMessage(), timMessage, 40004);
        message.setVideoPath(timElem.getVideoPath());
        message.setSnapshotPath(timElem.getSnapshotPath());

        // Both the video and snapshot info are copied field by field, and the SDK objects are kept
        // for downloadVideo and downloadSnapshot.
        CNVideo video = new CNVideo();
        video.setDuaration(timElem.getVideoInfo().getDuaration());
        video.setSize(timElem.getVideoInfo().getSize());
        video.setType(timElem.getVideoInfo().getType());
        video.setUuid(timElem.getVideoInfo().getUuid());
        video.setTimVideo(timElem.getVideoInfo());

        message.setVideo(video);

        CNVideoSnapshot snapshot = new CNVideoSnapshot();
        snapshot.setUuid(timElem.getSnapshotInfo().getUuid());
        snapshot.setType(timElem.getSnapshotInfo().getType());
        snapshot.setSize(timElem.getSnapshotInfo().getSize());
        snapshot.setHeight(timElem.getSnapshotInfo().getHeight());
        snapshot.setWidth(timElem.getSnapshotInfo().getWidth());
        snapshot.setTimSnapshot(timElem.getSnapshotInfo());
        message.setSnapshot(snapshot);
        return message;
    }

    public static CNUgcMessage toUgcMessage(final TIMMessage timMessage, final TIMUGCElem timElem) {
        if (timMessage == null || timElem == null) {
            return null;
        }

        final CNUgcMessage message = fillBaseFields(new CNUgcMessage(), timMessage, 40005);
        message.setVideoPath(timElem.getVideoPath());
        message.setCoverPath(timElem.getCoverPath());

        // The UGC video and cover are copied the same way, keeping the SDK objects for
        // downloadUgcVideo and downloadUgcCover.
        CNUgcVideo video = new CNUgcVideo();
        video.setDuration(timElem.getVideo().getDuration());
        video.setSize(timElem.getVideo().getSize());
        video.setType(timElem.getVideo().getType());
        video.setUrl(timElem.getVideo().getUrl());
        video.setTimugcVideo(timElem.getVideo());

        message.setVideo(video);

        CNUgcCover cover = new CNUgcCover();
        cover.setHeight(timElem.getCover().getHeight());
        cover.setWidth(timElem.getCover().getWidth());
        cover.setSize(timElem.getCover().getSize());
        cover.setType(timElem.getCover().getType());
        cover.setUrl(timElem.getCover().getUrl());
        cover.setTimugcCover(timElem.getCover());

        message.setCover(cover);
        return message;
    }

    /** 把腾讯im的消息字段映射到本地消息字段 */
    private static <T extends CNBaseMessage> T fillBaseFields(final T dst, final TIMMessage timMessage, final int msgType) {
        // A sender profile supplies the id, with the app-id part stripped only in one-to-one (C2C)
        // chats. If there is no profile but the message is the user's own, the current user's copy
        // is used. Otherwise an empty user info is set and the sender id stays unset.
        TIMUserProfile sender = timMessage.getSenderProfile();
        TIMConversation conversation = timMessage.getConversation();

        if (sender != null) {
            String userId = conversation.getType() == TIMConversationType.C2C ? ChatIdUtil.stripAppId(sender.getIdentifier()) : sender.getIdentifier();
            dst.setUserInfo(new CNUserInfo(userId, sender.getNickName(), sender.getFaceUrl()));
            dst.setSenderUserId(userId);

        } else if (timMessage.isSelf()) {
            String userId = CurrentUser.copyCurrentUser().getUserId();
            dst.setUserInfo(new CNUserInfo(userId, CurrentUser.copyCurrentUser().getUserName(), CurrentUser.copyCurrentUser().getHeadUrl()));
            dst.setSenderUserId(userId);

        } else {
            dst.setUserInfo(new CNUserInfo());
        }

        dst.setTargetId(conversation.getType() == TIMConversationType.C2C ? ChatIdUtil.stripAppId(conversation.getPeer()) : conversation.getPeer());
        // C2C becomes "private" and every other type becomes "chatRoom". These are the strings
        // ListenerDispatcher routes on.
        dst.setConversationType(conversation.getType() == TIMConversationType.C2C ? "private" : "chatRoom");
        dst.setMessageId(timMessage.getMsgId());
        dst.setSentTime(timMessage.timestamp());
        // The numeric unique id is stored as its decimal string, e.g. 123 becomes "123".
        dst.setUId("" + timMessage.getMsgUniqueId());
        dst.setSelf(timMessage.isSelf());
        dst.setMsgType(msgType);
        dst.setTimMessage(timMessage);
        return dst;
    }

    /** 获得连接状态 */
    public static ConnectionStatus getConnectionStatus() {
        // Defaults to 2 / "Disconnected". connectState 4097 gives 0 only when loginState is 4101,
        // and stays 2 otherwise. 4099 gives -1, and any other state keeps 2.
        ConnectionStatus status = new ConnectionStatus();
        int value = 2;
        String msg = "Disconnected";
        switch (ChatState.connectState) {
            case 4097:
                if (ChatState.loginState == 4101) {
                    value = 0;
                    msg = "Connect Success.";
                }
                break;
            case 4099:
                value = -1;
                msg = "Network is unavailable.";
                break;
            default:
                break;
        }

        status.setValue(value);
        status.setMessage(msg);
        return status;
    }

    /** 错误码和消息转换 */
    public static String formatErrorWithCode(String errorMsg, int code, String msg) {
        // For example, ("缓存异常", 6014, "timeout") gives "缓存异常,code：6014,msg：timeout". errorMsg must
        // be non-null because concat is called on it.
        return errorMsg.concat(",code：" + code).concat(",msg：" + msg);
    }

    /** 错误码和消息转换 */
    public static String formatErrorWithText(String errorMsg, String code, String msg) {
        return errorMsg.concat(",code：" + code).concat(",msg：" + msg);
    }

    /** 下载图片缓存 */
    public static void downloadImage(final TIMImage image, String path, IChat.OnDownloadListener callback) {
        // A null image or an empty path fails at once with -10009 without calling the SDK. Every
        // download helper here follows the same rule.
        if (image == null || TextUtils.isEmpty(path)) {
            if (callback != null) {
                callback.onError(-10009, "缓存异常：数据为空");
            }
        } else {
            image.getImage(path, createDownloadCallback(callback));
        }
    }

    /** 下载语音缓存 */
    public static void downloadVoice(final TIMMessage message, String path, IChat.OnDownloadListener callback) {
        // The sound is taken from the message's first element, cast to a sound element.
        if (message == null || message.getElement(0) == null || TextUtils.isEmpty(path)) {
            if (callback != null) {
                callback.onError(-10009, "缓存异常：数据为空");
            }
        } else {
            ((TIMSoundElem) message.getElement(0)).getSoundToFile(path, createDownloadCallback(callback));
        }
    }

    /** 下载视频缓存 */
    public static void downloadVideo(final TIMVideo video, String path, IChat.OnDownloadListener callback) {
        if (video == null || TextUtils.isEmpty(path)) {
            if (callback != null) {
                callback.onError(-10009, "缓存异常：数据为空");
            }
        } else {
            video.getVideo(path, createDownloadCallback(callback));
        }
    }

    /** 下载视频快照缓存 */
    public static void downloadSnapshot(final TIMSnapshot snapshot, String path, IChat.OnDownloadListener callback) {
        if (snapshot == null || TextUtils.isEmpty(path)) {
            if (callback != null) {
                callback.onError(-10009, "缓存异常：数据为空");
            }
        } else {
            snapshot.getImage(path, createDownloadCallback(callback));
        }
    }

    public static void downloadUgcVideo(final TIMUGCVideo video, String path, IChat.OnDownloadListener callback) {
        if (video == null || TextUtils.isEmpty(path)) {
            if (callback != null) {
                callback.onError(-10009, "缓存异常：数据为空");
            }
        } else {
            video.getVideo(path, createDownloadCallback(callback));
        }
    }

    public static void downloadUgcCover(final TIMUGCCover cover, String path, IChat.OnDownloadListener callback) {
        if (cover == null || TextUtils.isEmpty(path)) {
            if (callback != null) {
                callback.onError(-10009, "缓存异常：数据为空");
            }
        } else {
            cover.getImage(path, createDownloadCallback(callback));
        }
    }

    /**
     * Adapts the SDK callback to the app listener. Any SDK error is reported as -10009, with the
     * SDK code and message folded into the text, and a null listener drops both outcomes.
     */
    private static TIMCallBack createDownloadCallback(final IChat.OnDownloadListener callback) {
        return new TIMCallBack() {
            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(-10009, formatErrorWithCode("缓存异常", code, msg));
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        };
    }

    /** 获取消息的打标状态 */
    public static boolean isCustomMarked(TIMMessage message){
        if (message == null) {
            return false;
        }

        TIMMessageExt ext = new TIMMessageExt(message);
        // Only a custom int of exactly 1 counts as marked.
        return ext.getCustomInt() == CUSTOM_VALUE_MARKED;
    }

    /** 设置消息的打标状态 */
    public static void setCustomMarked(TIMMessage message, boolean isMarked){
        if (message == null) {
            return;
        }

        TIMMessageExt ext = new TIMMessageExt(message);

        // The value changes only when the current value is exactly the opposite constant. For
        // example, a custom int of 5 with isMarked true is left as 5.
        if (isMarked && ext.getCustomInt() == CUSTOM_VALUE_UNMARKED) {
            ext.setCustomInt(CUSTOM_VALUE_MARKED);

        } else if(!isMarked && ext.getCustomInt() == CUSTOM_VALUE_MARKED) {
            ext.setCustomInt(CUSTOM_VALUE_UNMARKED);
        }
    }
    /**
     * Maps each SDK status to a code from 50001 to 50007. Any other status returns 50003, the same
     * code as SendSucc, and the message must be non-null.
     */
    public static int getMessageStatusCode(TIMMessage message) {
        switch (message.status()) {
            case Invalid:
                return 50001;
            case Sending:
                return 50002;
            case SendSucc:
                return 50003;
            case SendFail:
                return 50004;
            case HasDeleted:
                return 50005;
            case LocalImported:
                return 50006;
            case HasRevoked:
                return 50007;
            default:
                return 50003;
        }
    }
}
