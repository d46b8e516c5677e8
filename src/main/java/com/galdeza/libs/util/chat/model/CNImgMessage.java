/*
 * Models an image chat message on top of CNBaseMessage, holding metadata for a thumbnail and a
 * full image: URIs, UUIDs, widths, heights, sizes and a local path. Two TIMImage handles are
 * stored through setters and later handed, with a target path and a download listener, to
 * MessageConverter.downloadImage. Task id and upload progress are read live from the first element
 * of the wrapped TIM message. Set the TIMImage handles before calling the download methods.
 */
package com.galdeza.libs.util.chat.model;

import android.net.Uri;

import com.galdeza.libs.util.chat.base.IChat;
import com.galdeza.libs.util.chat.session.MessageConverter;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;

public class CNImgMessage extends CNBaseMessage {
    private Uri thumUri;
    private Uri remoteUri;
    private boolean isFull;
    private String thumbUuid;
    private String remoteUuid;
    /**
     * The two TIMImage handles are only stored and passed on for downloading; no getter returns
     * them, and nothing here fills them from the message.
     */
    private TIMImage thumbTimImage;
    private TIMImage remoteTimImage;
    private long thumbWidth;
    private long thumbHeight;
    private long remoteWidth;
    private long remoteHeight;
    private long thumbSize;
    private long remoteSize;

    /**
     * A plain path string that is set and read only through its accessors; no method here reads or
     * writes a file with it.
     */
    private String imagePath;

    public Uri getThumUri() {
        return thumUri;
    }

    public void setThumUri(Uri thumUri) {
        this.thumUri = thumUri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    public void setRemoteUri(Uri remoteUri) {
        this.remoteUri = remoteUri;
    }

    public boolean isFull() {
        return isFull;
    }

    public void setFull(boolean full) {
        isFull = full;
    }

    public String getThumbUuid() {
        return thumbUuid;
    }

    public void setThumbUuid(String thumbUuid) {
        this.thumbUuid = thumbUuid;
    }

    public String getRemoteUuid() {
        return remoteUuid;
    }

    public void setRemoteUuid(String remoteUuid) {
        this.remoteUuid = remoteUuid;
    }

    /**
     * 获取缩略图。
     */
    public void getThumbImage(String path, IChat.OnDownloadListener listener){
        MessageConverter.downloadImage(thumbTimImage,path,listener);
    }

    /**
     * Makes the same downloadImage call with thumbTimImage as getThumbImage, so the two can be
     * used interchangeably.
     */
    public void getThumbTimImage(String path, IChat.OnDownloadListener listener) {
        MessageConverter.downloadImage(thumbTimImage, path,listener);
    }

    public void setThumbTimImage(TIMImage thumbTimImage) {
        this.thumbTimImage = thumbTimImage;
    }

    /**
     * Works like the thumbnail download but passes remoteTimImage, the handle set by
     * setRemoteTimImage.
     */
    public void getRemoteImage(String path, IChat.OnDownloadListener listener) {
        MessageConverter.downloadImage(remoteTimImage, path,listener);
    }

    public void setRemoteTimImage(TIMImage remoteTimImage) {
        this.remoteTimImage = remoteTimImage;
    }

    /**
     * Returns 0 when no TIM message is attached or its first element is null. Otherwise element 0
     * is cast to TIMImageElem, so the message must hold an image element first, or the cast throws
     * ClassCastException.
     */
    public long getTaskId() {
        TIMImageElem elem = getTimMessage()==null?null:(TIMImageElem) getTimMessage().getElement(0);
        if (elem != null) {
            return elem.getTaskId();
        }else{
            return  0;
        }
    }
    /**
     * 获取上传进度。
     */
    public int getUploadingProgress() {
        TIMImageElem elem = getTimMessage()==null?null:(TIMImageElem) getTimMessage().getElement(0);
        if (elem != null) {
            return elem.getUploadingProgress();
        }else{
            return 0;
        }
    }

    public long getThumbWidth() {
        return thumbWidth;
    }

    public void setThumbWidth(long thumbWidth) {
        this.thumbWidth = thumbWidth;
    }

    public long getThumbHeight() {
        return thumbHeight;
    }

    public void setThumbHeight(long thumbHeight) {
        this.thumbHeight = thumbHeight;
    }

    public long getRemoteWidth() {
        return remoteWidth;
    }

    public void setRemoteWidth(long remoteWidth) {
        this.remoteWidth = remoteWidth;
    }

    public long getRemoteHeight() {
        return remoteHeight;
    }

    public void setRemoteHeight(long remoteHeight) {
        this.remoteHeight = remoteHeight;
    }

    public long getThumbSize() {
        return thumbSize;
    }

    public void setThumbSize(long thumbSize) {
        this.thumbSize = thumbSize;
    }

    public long getRemoteSize() {
        return remoteSize;
    }

    public void setRemoteSize(long remoteSize) {
        this.remoteSize = remoteSize;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
