/*
 * Models a user-generated video message with a cover object, a video object and local cover and
 * video paths. The file id is not stored here but read from the first element of the attached TIM
 * message, cast to TIMUGCElem.
 */
package com.galdeza.libs.util.chat.model;

import com.tencent.imsdk.ext.ugc.TIMUGCElem;

public class CNUgcMessage extends CNBaseMessage {
    private CNUgcCover cover;
    private CNUgcVideo video;
    /**
     * Both paths start as empty strings, so their getters return "" rather than null until a
     * setter stores something else.
     */
    private String coverPath = "";
    private String videoPath = "";

    public CNUgcMessage() {
    }


    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * Returns the sentinel "-1" when no TIM message is attached or element 0 is null. Otherwise it
     * returns that element's file id.
     */
    public String getFileId(){
        TIMUGCElem elem = getTimMessage()==null?null:(TIMUGCElem) getTimMessage().getElement(0);
        if (elem != null) {
            return elem.getFileId();
        }else{
            return "-1";
        }
    }

    public CNUgcCover getCover() {
        return cover;
    }

    public void setCover(CNUgcCover cover) {
        this.cover = cover;
    }

    public CNUgcVideo getVideo() {
        return video;
    }

    public void setVideo(CNUgcVideo video) {
        this.video = video;
    }
}
