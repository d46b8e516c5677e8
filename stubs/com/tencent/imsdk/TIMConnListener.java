// Stand-in for Tencent IM's com.tencent.imsdk.TIMConnListener (in-process IM replacement, see TIMManager).
package com.tencent.imsdk;

public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
