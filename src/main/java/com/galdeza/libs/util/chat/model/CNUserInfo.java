/*
 * Holds one chat user. Only the three-argument constructor sets the id, which has no setter, while
 * name and avatar url can change later; the empty constructor leaves all three null.
 */
package com.galdeza.libs.util.chat.model;

/**
 * Chat user: id, nickname and avatar url.
 */
public class CNUserInfo {
    private String userId;
    private String userName;
    private String headUrl;

    public CNUserInfo() {
    }

    public CNUserInfo(String userId, String userName, String headUrl) {
        this.userId = userId;
        this.userName = userName;
        this.headUrl = headUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
