/*
 * Process-wide chat room state held in one lazily created instance. Callers set the room id,
 * member order, total count and member list through setters, and every caller of getInstance reads
 * the same values.
 */
package com.galdeza.libs.util.chat.model;

import java.util.List;

/**
 * Chat room: id, member count and the members pulled in the chosen order. One shared instance.
 */
public class CNChatRoomInfo {
    /**
     * Created on first getInstance call and kept for the life of the process.
     */
    private static CNChatRoomInfo instance;
    private String chatRoomId;
    private ChatRoomMemberOrder memberOrder;
    private int totalMemberCount;
    private List<CNChatRoomMemberInfo> memberInfo;

    public enum ChatRoomMemberOrder {
        /**
         * The numeric values 1 and 2 are returned by getValue.
         */
        RC_CHAT_ROOM_MEMBER_ASC(1), RC_CHAT_ROOM_MEMBER_DESC(2);

        private final int value;

        ChatRoomMemberOrder(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Synchronized, so concurrent first calls get the same instance; the setters are not
     * synchronized.
     */
    public static synchronized CNChatRoomInfo getInstance() {
        if (instance == null) {
            instance = new CNChatRoomInfo();
        }
        return instance;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public void setMemberOrder(ChatRoomMemberOrder memberOrder) {
        this.memberOrder = memberOrder;
    }

    public int getTotalMemberCount() {
        return totalMemberCount;
    }

    public void setTotalMemberCount(int totalMemberCount) {
        this.totalMemberCount = totalMemberCount;
    }

    public void setMemberInfo(List<CNChatRoomMemberInfo> memberInfo) {
        this.memberInfo = memberInfo;
    }
}
