/*
 * Adds to ErrorMessage the signed-in user's profile: an int uid, names, avatar, gender, contact
 * details and a coin balance, all read-only.
 */
package com.galdeza.shockwave.model;

/**
 * The signed-in user's profile.
 */
public class UserProfile extends ErrorMessage {
    /**
     * uid is an int, unlike string user ids such as NetHotRankingItem.userId, so one must be
     * converted before the two are compared.
     */
    private int uid;
    private String uname;
    private String nickname;
    private String avatar;
    private String gender;
    private String mobile;
    private String email;
    /**
     * china_coin is a string, so the balance must be parsed before any arithmetic or comparison
     * with a price.
     */
    private String china_coin;
    /**
     * The ct-prefixed fields form a second set of real name, mobile and address, held apart from
     * mobile and email above.
     */
    private String ctrealname;
    private String ctmobile;
    private String ctaddress;

    public int getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGender() {
        return gender;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getChina_coin() {
        return china_coin;
    }

    public String getCtrealname() {
        return ctrealname;
    }

    public String getCtmobile() {
        return ctmobile;
    }

    public String getCtaddress() {
        return ctaddress;
    }
}
