// Stand-in for Tencent IM's com.tencent.imsdk.TIMGroupMemberInfo (in-process IM replacement, see TIMManager).
package com.tencent.imsdk;

public class TIMGroupMemberInfo {
    final String user;
    final long joinTime;

    TIMGroupMemberInfo(String user, long joinTime) {
        this.user = user;
        this.joinTime = joinTime;
    }

    public String getUser() { return user; }

    public long getJoinTime() { return joinTime; }
}
