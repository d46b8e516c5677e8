// Stand-in for Tencent IM's com.tencent.imsdk.TIMGroupManager (in-process IM replacement, see TIMManager).
package com.tencent.imsdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() { return INSTANCE; }

    /** Joins the group, which comes into existence on the first join; 10013 when already a member. */
    public void applyJoinGroup(final String groupId, String reason, final TIMCallBack cb) {
        final TIMManager m = TIMManager.getInstance();
        m.post(new Runnable() {
            public void run() {
                int code = 0;
                synchronized (m) {
                    Map<String, Long> members = m.groups.get(groupId);
                    // Creates a missing group and joins at once with reason unused, while Tencent
                    // IM fails for an unknown group and can hold a request for approval.
                    if (members == null) m.groups.put(groupId, members = new LinkedHashMap<>());
                    if (m.user == null) code = 6014;
                    else if (members.containsKey(m.user)) code = 10013;
                    else members.put(m.user, System.currentTimeMillis() / 1000);
                }
                if (code == 0) cb.onSuccess(); else cb.onError(code, code == 10013 ? "already group member" : "not logged in");
            }
        });
    }

    public void quitGroup(final String groupId, final TIMCallBack cb) {
        final TIMManager m = TIMManager.getInstance();
        m.post(new Runnable() {
            public void run() {
                int code = 0;
                synchronized (m) {
                    Map<String, Long> members = m.groups.get(groupId);
                    if (m.user == null) code = 6014;
                    else if (members == null) code = 10010;
                    else if (members.remove(m.user) == null) code = 10007;
                }
                if (code == 0) cb.onSuccess(); else cb.onError(code, "quit group failed");
            }
        });
    }
}
