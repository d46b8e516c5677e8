/*
 * Models a voice message holding its duration, URI, UUID and data size. Downloading and the read
 * flag are not handled here: they delegate to MessageConverter with the whole wrapped TIM message.
 * The task id is read from that message's first element as a TIMSoundElem.
 */
package com.galdeza.libs.util.chat.model;

import android.net.Uri;

import com.galdeza.libs.util.chat.base.IChat;
import com.galdeza.libs.util.chat.session.MessageConverter;
import com.tencent.imsdk.TIMSoundElem;

public class CNVoiceMessage extends CNBaseMessage {
    private int voiceTime;
    private Uri voiceUri;

    private String uuid;
    private long dataSize;

    public int getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(int voiceTime) {
        this.voiceTime = voiceTime;
    }


    public Uri getVoiceUri() {
        return voiceUri;
    }

    public void setVoiceUri(Uri voiceUri) {
        this.voiceUri = voiceUri;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getDataSize() {
        return dataSize;
    }

    public void setDataSize(long dataSize) {
        this.dataSize = dataSize;
    }

    /**
     * Unlike the image and video classes, this method passes the entire TIM message to
     * MessageConverter.downloadVoice instead of a stored element handle.
     */
    public void getVoice(String path, IChat.OnDownloadListener listener){
        MessageConverter.downloadVoice(getTimMessage(),path,listener);
    }

    /**
     * The read state has no field in this object. It is kept as a custom mark on the TIM message,
     * so it travels with that message and changes when setRead is called on any wrapper of it.
     */
    public boolean isRead() {
        return MessageConverter.isCustomMarked(getTimMessage());
    }

    public void setRead(boolean isRead) {
        MessageConverter.setCustomMarked(getTimMessage(), isRead);
    }

    /**
     * Returns 0 when no message is attached or element 0 is null; otherwise it casts element 0 to
     * TIMSoundElem.
     */
    public long getTaskId() {
        TIMSoundElem elem = getTimMessage()==null?null:(TIMSoundElem) getTimMessage().getElement(0);
        if (elem != null) {
            return elem.getTaskId();
        }else{
            return 0;
        }
    }

}
