// Stand-in for Tencent IM's com.tencent.imsdk.TIMVideoElem (in-process IM replacement, see TIMManager).
package com.tencent.imsdk;

public class TIMVideoElem extends TIMElem {
    private String videoPath, snapshotPath;
    private TIMVideo video = new TIMVideo();
    private TIMSnapshot snapshot = new TIMSnapshot();

    public TIMElemType getType() { return TIMElemType.Video; }

    public void setVideoPath(String videoPath) { this.videoPath = videoPath; }

    public String getVideoPath() { return videoPath; }

    public void setSnapshotPath(String snapshotPath) { this.snapshotPath = snapshotPath; }

    public String getSnapshotPath() { return snapshotPath; }

    public void setVideo(TIMVideo video) { this.video = video; }

    public TIMVideo getVideoInfo() { return video; }

    public void setSnapshot(TIMSnapshot snapshot) { this.snapshot = snapshot; }

    public TIMSnapshot getSnapshotInfo() { return snapshot; }

    /**
     * Nothing leaves the device: the video and the snapshot only record their local paths, random
     * UUIDs and file sizes, with no cloud upload as in the SDK.
     */
    protected void upload() {
        video.upload(videoPath);
        snapshot.upload(snapshotPath);
        super.upload();
    }
}
