// Stand-in for Tencent IM's com.tencent.imsdk.TIMSdkConfig (in-process IM replacement, see TIMManager).
package com.tencent.imsdk;

public class TIMSdkConfig {
    final int appId;
    String accountType;

    public TIMSdkConfig(int appId) { this.appId = appId; }

    public TIMSdkConfig setAccoutType(String accountType) { this.accountType = accountType; return this; }

    public TIMSdkConfig enableCrashReport(boolean enable) { return this; }

    /**
     * Ignored in this stub, unlike Tencent IM, which applies it.
     */
    public TIMSdkConfig enableLogPrint(boolean enable) { return this; }

    public TIMSdkConfig setLogLevel(TIMLogLevel level) { return this; }
}
