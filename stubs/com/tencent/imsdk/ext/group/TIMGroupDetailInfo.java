// Stand-in for Tencent IM's com.tencent.imsdk.ext.group.TIMGroupDetailInfo (in-process IM replacement, see TIMManager).
package com.tencent.imsdk.ext.group;

public class TIMGroupDetailInfo {
    private final long memberNum;

    TIMGroupDetailInfo(long memberNum) { this.memberNum = memberNum; }

    public long getMemberNum() { return memberNum; }
}
