// Stand-in for Tencent IM's com.tencent.imsdk.TIMSnapshot (in-process IM replacement, see TIMManager).
package com.tencent.imsdk;

import java.io.File;
import java.util.UUID;

public class TIMSnapshot {
    private String type = "", uuid = "", path;
    private long width, height, size;

    public void setType(String type) { this.type = type; }

    public String getType() { return type; }

    public void setWidth(long width) { this.width = width; }

    public long getWidth() { return width; }

    public void setHeight(long height) { this.height = height; }

    public long getHeight() { return height; }

    public long getSize() { return size; }

    public String getUuid() { return uuid; }

    void upload(String path) {
        this.path = path;
        uuid = UUID.randomUUID().toString();
        size = new File(path).length();
    }

    /**
     * Unlike the SDK, which downloads the snapshot from Tencent's servers, this copies the local
     * file recorded by upload through a file: URI.
     */
    public void getImage(String dst, TIMCallBack cb) { TIMManager.download(path == null ? null : new File(path).toURI().toString(), dst, cb); }
}
