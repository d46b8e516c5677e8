/*
 * Describes the cover picture of a short video message and keeps the IM SDK's TIMUGCCover beside
 * the copied fields. Only that SDK object is used to fetch the picture; this class stores type,
 * url and the sizes but never reads them.
 */
package com.galdeza.libs.util.chat.model;

import com.galdeza.libs.util.chat.base.IChat;
import com.galdeza.libs.util.chat.session.MessageConverter;
import com.tencent.imsdk.ext.ugc.TIMUGCCover;

/**
 * Cover picture of a short video (UGC) message.
 */
public class CNUgcCover {
    private String type = "";
    private String url = "";
    private long width;
    private long height;
    private long size;
    /**
     * Source for getImage; it stays null until setTimugcCover is called and is then passed on as
     * it is.
     */
    private TIMUGCCover timugcCover;

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(long width) {
        this.width = width;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTimugcCover(TIMUGCCover timugcCover) {
        this.timugcCover = timugcCover;
    }

    /**
     * Starts the download through MessageConverter and returns at once, with no value; the result
     * arrives at listener.
     */
    public void getImage(String path, IChat.OnDownloadListener listener) {
        MessageConverter.downloadUgcCover(timugcCover, path, listener);
    }
}
