// Stand-in for Tencent IM's com.tencent.imsdk.TIMSoundElem (in-process IM replacement, see TIMManager).
package com.tencent.imsdk;

import java.io.File;
import java.util.UUID;

public class TIMSoundElem extends TIMElem {
    private String path, uuid = "";
    private long duration, dataSize;

    public TIMElemType getType() { return TIMElemType.Sound; }

    public void setPath(String path) { this.path = path; }

    public String getPath() { return path; }

    public void setDuration(long duration) { this.duration = duration; }

    public long getDuration() { return duration; }

    public String getUuid() { return uuid; }

    public long getDataSize() { return dataSize; }

    /**
     * The SDK downloads the sound from Tencent's servers, but this copies the local file at path
     * through a file: URI.
     */
    public void getSoundToFile(String dst, TIMCallBack cb) { TIMManager.download(new File(path).toURI().toString(), dst, cb); }

    protected void upload() {
        uuid = UUID.randomUUID().toString();
        dataSize = new File(path).length();
        super.upload();
    }
}
