/*
 * Carries one listable, playable item with many optional fields, of which a given item fills only
 * some, depending on the constructor or the data it came from. Every constructor that takes
 * arguments leads to the four-argument one, so docID, mediaId, title and type are set the same way
 * each time. The object is Serializable, but videoPath and the play-state listener are transient
 * and come back null after deserialization. The playing flag changes through setPlayState, which
 * also tells the one registered listener.
 */
package com.galdeza.shockwave.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A playable item (program, live channel, web page...) as the server lists it and the router opens it.
 */
public class Program implements Serializable {
    /**
     * The fields are protected, so subclasses read them directly;
     * MyShortVideoPage.MyShortVideo.toProgram reads docID this way. Every field stays null, 0 or
     * false unless a constructor or setter fills it.
     */
    protected String docID;
    protected String mediaId;
    protected String title;
    protected String subTitle;
    protected String type;
    protected String img;
    protected String smallImg;
    /**
     * url is set by the five-argument constructor, by the constructors that delegate to it, and by
     * setUrl. The thirty-argument constructor leaves it null and fills pageUrl and flashUrl
     * instead.
     */
    protected String url;
    protected String pageUrl;
    protected String desc;
    protected String docDescription;
    protected String activityId;
    protected String careNum;
    protected String roomId;
    protected String screenDirect;
    protected String pos;
    protected String itemId;
    protected String vipFlag;
    protected String cid;
    protected String cname;
    protected String vid;
    protected String vname;
    protected String catId;
    protected String catName;
    protected String ptype;
    protected String colid;
    protected String colName;
    protected String producerId;
    protected String CMSChannelName;
    protected String flashUrl;
    /**
     * cameras is read by getCammerasTags, where a null list yields an empty tag list rather than
     * an error.
     */
    protected List<MCameras> cameras;
    protected String chinaWebCelebrity;
    protected String content;
    protected String time;
    /**
     * These ints default to 0, so a count of 0 cannot be told apart from a count that was never
     * set.
     */
    protected int count;
    protected int discussCount;
    protected String currentPlay;
    protected String nextPlay;
    /**
     * freePlayLength is a long. Of the constructors, only the thirty-argument one sets it, and
     * there is no setter.
     */
    protected long freePlayLength;
    /**
     * m3u8 and mp4 have no setters; getLocalProgram assigns mp4 directly on the object it creates.
     */
    protected String m3u8;
    protected String mp4;
    protected String onePomID;
    protected String packagePomID;
    protected String picType;
    /**
     * recyclerViewItemType is one of the few settable ints. Nothing in this class reads it except
     * its getter.
     */
    protected int recyclerViewItemType;
    protected int seriesIndex;
    protected int status;
    protected String statusText;
    protected String support;
    protected String ugcMediaId;
    /**
     * Java serialization skips a transient field, so a Program read back from a stream has
     * videoPath null until setVideoPath is called again.
     */
    protected transient VideoPath videoPath;
    protected String vip_product_id;
    protected String voteRule;
    /**
     * live and retryFlag have no setters. playing is meant to change through setPlayState, so that
     * the listener hears about it.
     */
    protected boolean live;
    protected boolean playing;
    protected boolean retryFlag;
    /**
     * The listener is transient too, so a deserialized Program has none, and setPlayState then
     * updates only the flag.
     */
    protected transient ItemPlayStateChangeListener playStateChangeListener;

    /**
     * Leaves every field null, 0 or false until it is set.
     */
    public Program() {
    }

    /**
     * All the other constructors with arguments end here, directly or through the five-argument
     * one, so these four fields are set on every Program built with arguments.
     */
    public Program(String docID, String mediaId, String title, String type) {
        this.docID = docID;
        this.mediaId = mediaId;
        this.title = title;
        this.type = type;
    }

    /**
     * Delegates the four common fields first, then adds url; the argument order differs from the
     * four-argument form, with url third and title last.
     */
    public Program(String docID, String mediaId, String url, String type, String title) {
        this(docID, mediaId, title, type);
        this.url = url;
    }

    /**
     * Here type comes first and docID third, unlike the other constructors. All of these are
     * strings, so swapping them still compiles and gives a wrong item.
     */
    public Program(String type, String mediaId, String docID, String title, String url, String screenDirect, String img) {
        this(docID, mediaId, url, type, title);
        this.screenDirect = screenDirect;
        this.img = img;
    }

    /**
     * title is third and url is seventh here. It passes them to the five-argument constructor in
     * that one's order, then fills the display fields such as img, screenDirect, careNum and pos.
     */
    public Program(String docID, String mediaId, String title, String type, String img, String activityId, String url, String subTitle,
                   String screenDirect, String careNum, String smallImg, String roomId, String pos, String desc, String itemId) {
        this(docID, mediaId, url, type, title);
        this.img = img;
        this.activityId = activityId;
        this.subTitle = subTitle;
        this.screenDirect = screenDirect;
        this.careNum = careNum;
        this.smallImg = smallImg;
        this.roomId = roomId;
        this.pos = pos;
        this.desc = desc;
        this.itemId = itemId;
    }

    /**
     * Delegates to the four-argument constructor, so url stays null. Of the address fields, it
     * fills pageUrl and flashUrl. videoPath set here is transient and is lost if the object is
     * serialized and read back.
     */
    public Program(String docID, String img, String type, VideoPath videoPath, String flashUrl, String docDescription, long freePlayLength,
                   String producerId, String pageUrl, String mediaId, String title, String cid, String vname, String CMSChannelName,
                   String vipFlag, String vid, String roomId, String subTitle, int seriesIndex, List<MCameras> cameras, String onePomID,
                   String packagePomID, String activityId, String catId, String catName, String ptype, String colid, String colName,
                   String ugcMediaId, String careNum) {
        this(docID, mediaId, title, type);
        this.img = img;
        this.videoPath = videoPath;
        this.flashUrl = flashUrl;
        this.docDescription = docDescription;
        this.freePlayLength = freePlayLength;
        this.producerId = producerId;
        this.pageUrl = pageUrl;
        this.cid = cid;
        this.vname = vname;
        this.CMSChannelName = CMSChannelName;
        this.vipFlag = vipFlag;
        this.vid = vid;
        this.roomId = roomId;
        this.subTitle = subTitle;
        this.seriesIndex = seriesIndex;
        this.cameras = cameras;
        this.onePomID = onePomID;
        this.packagePomID = packagePomID;
        this.activityId = activityId;
        this.catId = catId;
        this.catName = catName;
        this.ptype = ptype;
        this.colid = colid;
        this.colName = colName;
        this.ugcMediaId = ugcMediaId;
        this.careNum = careNum;
    }

    /**
     * A program for a file on this device: the path is played as the mp4 address.
     */
    public Program getLocalProgram(String docID, String mediaId, String title, String type, String path) {
        Program program = new Program(docID, mediaId, path, type, title);
        program.mp4 = path;
        return program;
    }

    /**
     * Returns a new list with one camera name per entry, in list order, and an empty list when
     * cameras is null. Changing the returned list does not change cameras.
     */
    public List<String> getCammerasTags() {
        List<String> tags = new ArrayList<>();
        if (cameras != null) {
            for (MCameras camera : cameras) tags.add(camera.getCamName());
        }
        return tags;
    }

    /**
     * Stores the flag before notifying, so a listener that calls isPlaying sees the new value. It
     * notifies even when the value is unchanged; for example, two calls with true notify twice.
     */
    public void setPlayState(boolean playing) {
        this.playing = playing;
        if (playStateChangeListener != null) playStateChangeListener.stateChange(playing);
    }

    /**
     * Holds a single listener: a new call replaces the previous one, and passing null turns
     * notifications off.
     */
    public void setPlayStateChangeListener(ItemPlayStateChangeListener listener) {
        playStateChangeListener = listener;
    }

    public String getDocID() {
        return docID;
    }

    public void setDocID(String docID) {
        this.docID = docID;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSmallImg() {
        return smallImg;
    }

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDocDescription() {
        return docDescription;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getCareNum() {
        return careNum;
    }

    public void setCareNum(String careNum) {
        this.careNum = careNum;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getScreenDirect() {
        return screenDirect;
    }

    public void setScreenDirect(String screenDirect) {
        this.screenDirect = screenDirect;
    }

    public String getPos() {
        return pos;
    }

    public String getItemId() {
        return itemId;
    }

    public String getVipFlag() {
        return vipFlag;
    }

    public String getCid() {
        return cid;
    }

    public String getVid() {
        return vid;
    }

    public String getVname() {
        return vname;
    }

    public String getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }

    public String getPtype() {
        return ptype;
    }

    public String getColid() {
        return colid;
    }

    public String getColName() {
        return colName;
    }

    public String getProducerId() {
        return producerId;
    }

    public String getCMSChannelName() {
        return CMSChannelName;
    }

    public List<MCameras> getCameras() {
        return cameras;
    }

    public String getChinaWebCelebrity() {
        return chinaWebCelebrity;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public int getCount() {
        return count;
    }

    public int getDiscussCount() {
        return discussCount;
    }

    public String getCurrentPlay() {
        return currentPlay;
    }

    public String getNextPlay() {
        return nextPlay;
    }

    public long getFreePlayLength() {
        return freePlayLength;
    }

    public String getM3u8() {
        return m3u8;
    }

    public String getMp4() {
        return mp4;
    }

    public String getOnePomID() {
        return onePomID;
    }

    public String getPackagePomID() {
        return packagePomID;
    }

    public String getPicType() {
        return picType;
    }

    public int getRecyclerViewItemType() {
        return recyclerViewItemType;
    }

    public void setRecyclerViewItemType(int recyclerViewItemType) {
        this.recyclerViewItemType = recyclerViewItemType;
    }

    public int getSeriesIndex() {
        return seriesIndex;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getSupport() {
        return support;
    }

    public String getUgcMediaId() {
        return ugcMediaId;
    }

    public void setUgcMediaId(String ugcMediaId) {
        this.ugcMediaId = ugcMediaId;
    }

    public VideoPath getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(VideoPath videoPath) {
        this.videoPath = videoPath;
    }

    public String getVip_product_id() {
        return vip_product_id;
    }

    public String getVoteRule() {
        return voteRule;
    }

    public boolean isLive() {
        return live;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isRetryFlag() {
        return retryFlag;
    }
}
