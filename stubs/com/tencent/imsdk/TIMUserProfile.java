// Stand-in for Tencent IM's com.tencent.imsdk.TIMUserProfile (in-process IM replacement, see TIMManager).
package com.tencent.imsdk;

public class TIMUserProfile {
    final String identifier;
    String nickName = "", faceUrl = "";

    TIMUserProfile(String identifier) { this.identifier = identifier; }

    public String getIdentifier() { return identifier; }

    public String getNickName() { return nickName; }

    public String getFaceUrl() { return faceUrl; }
}
