/*
 * Describes the snapshot picture of a video message. It copies the uuid, size and dimensions and
 * keeps the IM SDK's TIMSnapshot, which is the only part getImage uses to fetch the picture.
 */
package com.galdeza.libs.util.chat.model;

import com.galdeza.libs.util.chat.base.IChat;
import com.galdeza.libs.util.chat.session.MessageConverter;
import com.tencent.imsdk.TIMSnapshot;

/**
 * Snapshot picture of a video message.
 */
public class CNVideoSnapshot {
    private String type = "";
    private String uuid = "";
    private long size;
    private long width;
    private long height;
    /**
     * Stays null until setTimSnapshot is called; getImage passes it on unchanged.
     */
    private TIMSnapshot timSnapshot;

    public void setType(String type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setWidth(long width) {
        this.width = width;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    public void setTimSnapshot(TIMSnapshot timSnapshot) {
        this.timSnapshot = timSnapshot;
    }

    /**
     * Asynchronous: saves the picture to path through MessageConverter, reports to listener and
     * returns nothing.
     */
    public void getImage(String path, IChat.OnDownloadListener listener) {
        MessageConverter.downloadSnapshot(timSnapshot, path, listener);
    }
}
