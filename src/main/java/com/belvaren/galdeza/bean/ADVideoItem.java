package com.belvaren.galdeza.bean;

/**
 * 贴片广告：content 为 "image" 时是图片/gif，否则是视频
 */
public class ADVideoItem {
    public String id;
    public String content;
    public String image;
    public String ext;
    public String video;
    public String link;
    private String localPath;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getExt() {
        return ext;
    }

    public String getVideo() {
        return video;
    }

    public String getLink() {
        return link;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
