// Stand-in for Tencent IM's com.tencent.imsdk.TIMUploadProgressListener (in-process IM replacement, see TIMManager).
package com.tencent.imsdk;

public interface TIMUploadProgressListener {
    void onMessagesUpdate(TIMMessage message, int elemIndex, int taskId, int progress);
}
