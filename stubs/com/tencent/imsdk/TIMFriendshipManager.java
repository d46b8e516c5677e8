// Stand-in for Tencent IM's com.tencent.imsdk.TIMFriendshipManager (in-process IM replacement, see TIMManager).
package com.tencent.imsdk;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() { return INSTANCE; }

    public static class ModifyUserProfileParam {
        String nickname, faceUrl;
        TIMFriendAllowType allowType;

        public ModifyUserProfileParam setNickname(String nickname) { this.nickname = nickname; return this; }

        public ModifyUserProfileParam setFaceUrl(String faceUrl) { this.faceUrl = faceUrl; return this; }

        public ModifyUserProfileParam setAllowType(TIMFriendAllowType allowType) { this.allowType = allowType; return this; }
    }

    /** Changes the logged-in user's nickname and avatar as other members see them on messages. */
    public void modifyProfile(final ModifyUserProfileParam param, final TIMCallBack cb) {
        final TIMManager m = TIMManager.getInstance();
        m.post(new Runnable() {
            public void run() {
                if (m.user == null) { cb.onError(6014, "not logged in"); return; }
                TIMUserProfile p = m.profile(m.user);
                // allowType is ignored here, while Tencent IM stores it as the user's
                // friend-request policy.
                if (param.nickname != null) p.nickName = param.nickname;
                if (param.faceUrl != null) p.faceUrl = param.faceUrl;
                cb.onSuccess();
            }
        });
    }
}
