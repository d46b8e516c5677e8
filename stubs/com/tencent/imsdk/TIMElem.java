// Stand-in for Tencent IM's com.tencent.imsdk.TIMElem (in-process IM replacement, see TIMManager).
package com.tencent.imsdk;

public abstract class TIMElem {
    /**
     * Always 0 here; Tencent IM assigns upload task ids.
     */
    protected long taskId;
    protected int progress;

    public abstract TIMElemType getType();

    /** Called by the in-process service when the message is sent: the element's files count as uploaded. */
    protected void upload() { progress = 100; }

    public long getTaskId() { return taskId; }

    public int getUploadingProgress() { return progress; }
}
