/*
 * Holds one pushed message as a Serializable value object. All its fields are String, Long, Date
 * or Boolean, which are themselves Serializable, so the whole object can go through Java
 * serialization. Outside the package only some getters and setCreateDate are exposed.
 */
package com.galdeza.shockwave.dao;

import java.io.Serializable;
import java.util.Date;

/**
 * Entity of table "NOTIFICATION_MESSAGE": a pushed message, kept until it is read.
 */
public class NotificationMessage implements Serializable {
    Long id;
    String docID;
    String mediaId;
    String title;
    String content;
    String type;
    String url;
    String screenDirect;
    /**
     * The only field with a setter, so callers can set the date after the message is built.
     */
    Date createDate;
    /**
     * A boxed Boolean, so it can be null as well as true or false; readers must handle null.
     */
    Boolean isVisited;
    String hostId;
    String image;

    public NotificationMessage() {
    }

    public NotificationMessage(Long id, String docID, String mediaId, String title, String content, String type, String url,
                               String screenDirect, Date createDate, Boolean isVisited, String hostId, String image) {
        this.id = id;
        this.docID = docID;
        this.mediaId = mediaId;
        this.title = title;
        this.content = content;
        this.type = type;
        this.url = url;
        this.screenDirect = screenDirect;
        this.createDate = createDate;
        this.isVisited = isVisited;
        this.hostId = hostId;
        this.image = image;
    }

    public String getDocID() {
        return docID;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getScreenDirect() {
        return screenDirect;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getHostId() {
        return hostId;
    }
}
