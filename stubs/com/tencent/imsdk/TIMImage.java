// Stand-in for Tencent IM's com.tencent.imsdk.TIMImage (in-process IM replacement, see TIMManager).
package com.tencent.imsdk;

import java.io.File;
import java.util.UUID;

public class TIMImage {
    final TIMImageType type;
    final String uuid = UUID.randomUUID().toString(), url;
    final long size, width, height;

    TIMImage(TIMImageType type, String path, long width, long height) {
        this.type = type;
        // A local file URI here; Tencent IM gives a server download URL.
        url = new File(path).toURI().toString();
        size = new File(path).length();
        this.width = width;
        this.height = height;
    }

    public TIMImageType getType() { return type; }

    public String getUuid() { return uuid; }

    public String getUrl() { return url; }

    public long getSize() { return size; }

    public long getWidth() { return width; }

    public long getHeight() { return height; }

    public void getImage(String path, TIMCallBack cb) { TIMManager.download(url, path, cb); }
}
