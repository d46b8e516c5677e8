// Stand-in for Tencent IM's com.tencent.imsdk.ext.ugc.TIMUGCVideo (in-process IM replacement, see TIMManager).
package com.tencent.imsdk.ext.ugc;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import java.io.File;

public class TIMUGCVideo {
    private String type = "", url = "";
    private long duration, size;

    public void setType(String type) { this.type = type; }

    public String getType() { return type; }

    public void setDuration(long duration) { this.duration = duration; }

    public long getDuration() { return duration; }

    public long getSize() { return size; }

    public String getUrl() { return url; }

    void upload(String path) {
        url = new File(path).toURI().toString();
        size = new File(path).length();
    }

    /**
     * The URL is the local file's URI, so this copies from the device instead of downloading from
     * Tencent's servers.
     */
    public void getVideo(String dst, TIMCallBack cb) { TIMManager.download(url, dst, cb); }
}
