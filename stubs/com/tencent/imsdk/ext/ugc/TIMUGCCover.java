// Stand-in for Tencent IM's com.tencent.imsdk.ext.ugc.TIMUGCCover (in-process IM replacement, see TIMManager).
package com.tencent.imsdk.ext.ugc;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import java.io.File;

public class TIMUGCCover {
    private String type = "", url = "";
    private long width, height, size;

    public void setType(String type) { this.type = type; }

    public String getType() { return type; }

    public void setWidth(long width) { this.width = width; }

    public long getWidth() { return width; }

    public void setHeight(long height) { this.height = height; }

    public long getHeight() { return height; }

    public long getSize() { return size; }

    public String getUrl() { return url; }

    void upload(String path) {
        url = new File(path).toURI().toString();
        size = new File(path).length();
    }

    /**
     * The URL is the local file's URI, not a server address, so this copies from the device rather
     * than downloading.
     */
    public void getImage(String dst, TIMCallBack cb) { TIMManager.download(url, dst, cb); }
}
