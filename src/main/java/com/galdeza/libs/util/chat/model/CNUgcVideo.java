/*
 * Describes the video part of a short video message. The copied fields are only stored, while
 * getVideo passes the kept TIMUGCVideo to MessageConverter to save the file at a path.
 */
package com.galdeza.libs.util.chat.model;

import com.galdeza.libs.util.chat.base.IChat;
import com.galdeza.libs.util.chat.session.MessageConverter;
import com.tencent.imsdk.ext.ugc.TIMUGCVideo;

/**
 * Video part of a short video (UGC) message.
 */
public class CNUgcVideo {
    private String type = "";
    private String url = "";
    private long duration;
    private long size;
    private TIMUGCVideo timugcVideo;

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTimugcVideo(TIMUGCVideo timugcVideo) {
        this.timugcVideo = timugcVideo;
    }

    /**
     * Returns before the file is saved and reports the outcome to listener; a null timugcVideo is
     * passed on if setTimugcVideo was never called.
     */
    public void getVideo(String path, IChat.OnDownloadListener listener) {
        MessageConverter.downloadUgcVideo(timugcVideo, path, listener);
    }
}
