/*
 * Holds the one process-wide chat user in a static field, always stored with its id passed through
 * ChatIdUtil.addAppId. setCurrentUser stores a new object built from the caller's values, and
 * copyCurrentUser hands back a new object with the id stripped again. updateProfile edits the
 * stored object in place and then pushes it to the IM profile.
 */
package com.galdeza.libs.util.chat.session;

import android.text.TextUtils;

import com.galdeza.libs.util.chat.model.CNUserInfo;

public class CurrentUser {
    private static CNUserInfo currentUser;

    public static CNUserInfo getCurrentUser() {
        return currentUser;
    }

    public static CNUserInfo copyCurrentUser() {
        CNUserInfo retUser = null;
        if (currentUser != null) {
            retUser = new CNUserInfo(ChatIdUtil.stripAppId(currentUser.getUserId()), currentUser.getUserName(), currentUser.getHeadUrl());
        }

        return retUser;
    }

    public static void setCurrentUser(CNUserInfo user) {
        // A null user is ignored, so the previous user stays.
        if (user != null) {
            currentUser = new CNUserInfo(ChatIdUtil.addAppId(user.getUserId()), user.getUserName(), user.getHeadUrl());
        }

    }

    public static boolean updateProfile(String iconUrl, String nickname) {
        boolean result = false;
        // Changes nothing unless a user is stored and the IM login id is set and differs from the
        // device guest id.
        if (currentUser != null && !TextUtils.isEmpty(TencentImClient.getLoginUserId()) && !TencentImClient.getLoginUserId().equals(ChatIdUtil.getDeviceUserId())) {
            currentUser.setHeadUrl(iconUrl);
            currentUser.setUserName(nickname);
            TencentImClient.updateUserProfile();
            result = true;
        }

        return result;
    }
}
