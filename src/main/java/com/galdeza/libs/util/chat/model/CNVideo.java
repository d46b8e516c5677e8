/*
 * Holds the metadata of one video (type, duration, UUID and byte size) along with a TIMVideo
 * handle. getVideo downloads that video by passing the handle to MessageConverter.downloadVideo.
 */
package com.galdeza.libs.util.chat.model;

import com.galdeza.libs.util.chat.base.IChat;
import com.galdeza.libs.util.chat.session.MessageConverter;
import com.tencent.imsdk.TIMVideo;

public class CNVideo {
    /**
     * type and uuid default to empty strings, while duration and size default to 0.
     */
    private String type = "";
    private long duaration;
    private String uuid = "";
    private long size;
    private TIMVideo timVideo;

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setDuaration(long duaration) {
        this.duaration = duaration;
    }

    public long getDuaration() {
        return duaration;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getSize() {
        return size;
    }

    public void setTimVideo(TIMVideo timVideo) {
        this.timVideo = timVideo;
    }

    /**
     * Passes whatever handle setTimVideo last stored, which is null if it was never called,
     * together with the target path and listener. The outcome arrives only through the listener.
     */
    public void getVideo(String path, IChat.OnDownloadListener listener) {
        MessageConverter.downloadVideo(timVideo, path,listener);
    }
}
