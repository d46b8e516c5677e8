// Stand-in for Tencent IM's com.tencent.imsdk.ext.group.TIMGroupManagerExt (in-process IM replacement, see TIMManager).
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupManagerExt {
    private static final TIMGroupManagerExt INSTANCE = new TIMGroupManagerExt();

    public static TIMGroupManagerExt getInstance() { return INSTANCE; }

    /** Details of the groups; 10010 when one of them does not exist. */
    public void getGroupPublicInfo(final List<String> groupIds, final TIMValueCallBack<List<TIMGroupDetailInfo>> cb) {
        final TIMManager m = TIMManager.getInstance();
        m.post(new Runnable() {
            public void run() {
                List<TIMGroupDetailInfo> out = new ArrayList<>();
                for (String id : groupIds) {
                    List<TIMGroupMemberInfo> members = m.getGroupMemberList(id);
                    // Answers come from the in-process TIMManager, not Tencent's servers. One
                    // unknown id fails the whole call, and each detail holds only the member
                    // count.
                    if (members == null) { cb.onError(10010, "group not exist: " + id); return; }
                    out.add(new TIMGroupDetailInfo(members.size()));
                }
                cb.onSuccess(out);
            }
        });
    }

    /**
     * The SDK keeps these as two separate queries, but here both give the same result.
     */
    public void getGroupDetailInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfo>> cb) { getGroupPublicInfo(groupIds, cb); }

    public void getGroupMembers(final String groupId, final TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
        final TIMManager m = TIMManager.getInstance();
        m.post(new Runnable() {
            public void run() {
                List<TIMGroupMemberInfo> members = m.getGroupMemberList(groupId);
                if (members == null) cb.onError(10010, "group not exist: " + groupId); else cb.onSuccess(members);
            }
        });
    }

    /** The groups the logged-in user is in. */
    public void getGroupList(final TIMValueCallBack<List<TIMGroupBaseInfo>> cb) {
        final TIMManager m = TIMManager.getInstance();
        m.post(new Runnable() {
            public void run() {
                if (m.getLoginUser().isEmpty()) { cb.onError(6014, "not logged in"); return; }
                List<TIMGroupBaseInfo> out = new ArrayList<>();
                for (String id : m.getJoinedGroupIds()) out.add(new TIMGroupBaseInfo(id));
                cb.onSuccess(out);
            }
        });
    }
}
