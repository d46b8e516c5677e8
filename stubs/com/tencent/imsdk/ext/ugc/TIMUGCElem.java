// Stand-in for Tencent IM's com.tencent.imsdk.ext.ugc.TIMUGCElem (in-process IM replacement, see TIMManager).
package com.tencent.imsdk.ext.ugc;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;

import java.util.UUID;

public class TIMUGCElem extends TIMElem {
    private String videoPath, coverPath, fileId = "";
    private TIMUGCVideo video = new TIMUGCVideo();
    private TIMUGCCover cover = new TIMUGCCover();

    public TIMElemType getType() { return TIMElemType.UGC; }

    public void setVideoPath(String videoPath) { this.videoPath = videoPath; }

    public String getVideoPath() { return videoPath; }

    public void setCoverPath(String coverPath) { this.coverPath = coverPath; }

    public String getCoverPath() { return coverPath; }

    public void setVideo(TIMUGCVideo video) { this.video = video; }

    public TIMUGCVideo getVideo() { return video; }

    public void setCover(TIMUGCCover cover) { this.cover = cover; }

    public TIMUGCCover getCover() { return cover; }

    public String getFileId() { return fileId; }

    protected void upload() {
        video.upload(videoPath);
        cover.upload(coverPath);
        // The file id is a random UUID, and the video and cover get file: URIs of their local
        // paths rather than server-issued ones.
        fileId = UUID.randomUUID().toString();
        super.upload();
    }
}
