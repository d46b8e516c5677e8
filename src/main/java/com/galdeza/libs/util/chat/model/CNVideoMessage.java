/*
 * Models a video message that pairs a CNVideo with a CNVideoSnapshot and keeps local paths for
 * both. The task id and the upload progress are read from the TIMVideoElem at index 0 of the
 * wrapped TIM message rather than kept in fields.
 */
package com.galdeza.libs.util.chat.model;

import com.tencent.imsdk.TIMVideoElem;

public class CNVideoMessage extends CNBaseMessage {
    private CNVideo video;
    private CNVideoSnapshot snapshot;
    /**
     * Both local paths start as empty strings, so their getters never return null unless null is
     * set explicitly.
     */
    private String videoPath = "";
    private String snapshotPath = "";

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getSnapshotPath() {
        return snapshotPath;
    }

    public void setSnapshotPath(String snapshotPath) {
        this.snapshotPath = snapshotPath;
    }

    /**
     * Returns 0 when there is no TIM message or element 0 is null. A first element that is not a
     * TIMVideoElem makes the cast throw ClassCastException.
     */
    public long getTaskId() {
        TIMVideoElem elem = getTimMessage()==null?null:(TIMVideoElem) getTimMessage().getElement(0);
        if (elem != null) {
            return elem.getTaskId();
        }else{
            return 0;
        }
    }

    //返回消息的上传进度。
    public int getUploadingProgress() {
        TIMVideoElem elem = getTimMessage()==null?null:(TIMVideoElem) getTimMessage().getElement(0);
        if (elem != null) {
            return elem.getUploadingProgress();
        }else {
            return 0;
        }
    }

    public CNVideo getVideo() {
        return video;
    }

    public void setVideo(CNVideo video) {
        this.video = video;
    }

    public CNVideoSnapshot getSnapshot() {
        return snapshot;
    }

    public void setSnapshot(CNVideoSnapshot snapshot) {
        this.snapshot = snapshot;
    }
}
