// Stand-in for Tencent IM's com.tencent.imsdk.TIMValueCallBack (in-process IM replacement, see TIMManager).
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
