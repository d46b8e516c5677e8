/*
 * Keeps one shared record of a chat room member, holding a user id and a join time, that callers
 * reach through getInstance and fill in with the setters before reading.
 */
package com.galdeza.libs.util.chat.model;

import android.text.TextUtils;

public class CNChatRoomMemberInfo {

    private static CNChatRoomMemberInfo cnChatRoomMemberInstance;
    private String id;
    private long joinTime;


    /**
     * Creates the single instance on the first call, checking for null both before and inside a
     * lock on the class object, so every later call returns the same object.
     */
    public static CNChatRoomMemberInfo getInstance() {
        if (cnChatRoomMemberInstance == null) {
            synchronized (CNChatRoomMemberInfo.class) {
                if (cnChatRoomMemberInstance == null) {
                    synchronized (CNChatRoomMemberInfo.class) {
                        cnChatRoomMemberInstance = new CNChatRoomMemberInfo();
                    }
                }
            }
        }
        return cnChatRoomMemberInstance;
    }

    private CNChatRoomMemberInfo() {
    }

    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    /**
     * Throws NullPointerException when the id is null or empty as judged by TextUtils.isEmpty, so
     * setUserId must first store a non-empty id; after setUserId("") this call throws.
     */
    public String getUserId() {
        if (TextUtils.isEmpty(id)){
            throw new NullPointerException("userId  is null");
        }
        return id;
    }

    public void setUserId(String id) {
        this.id = id;
    }

}
