// Stand-in for Tencent IM's com.tencent.imsdk.TIMVideo (in-process IM replacement, see TIMManager).
package com.tencent.imsdk;

import java.io.File;
import java.util.UUID;

public class TIMVideo {
    private String type = "", uuid = "", path;
    private long duration, size;

    public void setType(String type) { this.type = type; }

    public String getType() { return type; }

    public void setDuaration(long duration) { this.duration = duration; }

    public long getDuaration() { return duration; }

    public long getSize() { return size; }

    public String getUuid() { return uuid; }

    void upload(String path) {
        this.path = path;
        uuid = UUID.randomUUID().toString();
        size = new File(path).length();
    }

    /**
     * Unlike the SDK, this does not download from Tencent's servers: it copies the local file
     * recorded by upload.
     */
    public void getVideo(String dst, TIMCallBack cb) { TIMManager.download(path == null ? null : new File(path).toURI().toString(), dst, cb); }
}
