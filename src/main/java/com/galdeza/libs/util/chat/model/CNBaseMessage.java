/*
 * Plain holder for the common fields of a chat message, set through setters. It keeps the source
 * IM message so callers can still reach data that is not copied into these fields.
 */
package com.galdeza.libs.util.chat.model;

import com.tencent.imsdk.TIMMessage;

/**
 * Fields every chat message carries, filled from the IM message by MessageConverter.
 */
public class CNBaseMessage {
    private CNUserInfo userInfo;
    private String senderUserId;
    private String targetId;
    private String conversationType;
    private String messageId;
    private long sentTime;
    private String uId;
    /**
     * True when the current user sent the message.
     */
    private boolean self;
    /**
     * Message type code; its meaning is set by whoever fills the message.
     */
    private int msgType;
    /**
     * The IM SDK message this object was built from.
     */
    private TIMMessage timMessage;

    public CNUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(CNUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getConversationType() {
        return conversationType;
    }

    public void setConversationType(String conversationType) {
        this.conversationType = conversationType;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public TIMMessage getTimMessage() {
        return timMessage;
    }

    public void setTimMessage(TIMMessage timMessage) {
        this.timMessage = timMessage;
    }
}
