// Stand-in for Tencent IM's com.tencent.imsdk.TIMUserStatusListener (in-process IM replacement, see TIMManager).
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
