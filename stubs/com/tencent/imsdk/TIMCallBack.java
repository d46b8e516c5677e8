// Stand-in for Tencent IM's com.tencent.imsdk.TIMCallBack (in-process IM replacement, see TIMManager).
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
