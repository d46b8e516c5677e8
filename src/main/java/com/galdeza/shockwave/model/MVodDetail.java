/*
 * Holds one media item's ids, titles, posters, series data, rate string and play state, and
 * converts itself into a Program through toProgram. getVideoPath builds the video path lazily from
 * rates and caches it in videoPath. setVideoPath goes the other way, copying the new path's rate
 * back into rates so both stay in step. setPlayState records a playing flag and notifies the
 * single registered ItemPlayStateChangeListener, if one is set. Two getters substitute fallbacks:
 * the small poster falls back to the large one, and an empty vip flag reads as "0".
 */
package com.galdeza.shockwave.model;

import com.galdeza.shockwave.util.FormatUtil;

import java.util.List;

public class MVodDetail extends ErrorMessage {
    protected String docID;
    protected String mediaId;
    protected String MAM_NodeID;//节目ID
    protected String MAM_NodeName;//节目名称
    protected String CMSChannelName;//栏目名
    protected String title;//标题
    protected String MAM_PosterUrl, MAM_SmallPosterUrl;//大小缩略图
    protected String MAM_ProducerID;
    /**
     * These three start as empty strings rather than null, so toProgram passes "" for any of them
     * that was never set.
     */
    protected String CurrentVideoID = "";//video id
    protected String CurrentVideoName = "";//video name
    protected String ChannelGroupName = "";
    protected String type;
    protected String rates;
    protected String flashUrl;
    protected long freePlayLength;
    protected String docDescription;
    /**
     * Starts as "1", and getStatus returns it unchanged until setStatus is called.
     */
    protected String status="1";
    protected String cmsChannelID;
    /**
     * Starts empty rather than null, which is what getCmsColumnID returns until it is set.
     */
    protected String cmsColumnID = "";
    /**
     * Reads 0 until setMamSeriesSum is called.
     */
    protected int mamSeriesSum = 0;
    protected String vipFlag;
    /**
     * Starts empty, so getRoomId and toProgram see "" until setRoomId is called.
     */
    protected String roomId = "";
    protected String docSubTitle;
    private List<SeriesItem> series;//剧集
    private List<DetailModules> modules;//模块
    /**
     * Read and written through getSeriesIndex and setSeriesIndex. toProgram passes it as the
     * nineteenth Program argument.
     */
    protected int series_index = 0;
    protected String ugcMediaId;
    protected String playAuto;
    /**
     * Starts empty, so getSeriesInfo never returns null unless null is set explicitly.
     */
    protected String seriesInfo = "";
    /**
     * Starts false and changes only through setPlayState.
     */
    private boolean playing = false;
    /**
     * Holds at most one listener. setPlayStateChangeListener replaces any earlier one, and passing
     * null stops notifications.
     */
    protected ItemPlayStateChangeListener plat_state_listener ;
    protected String careNum ;
    /**
     * Cache that getVideoPath fills on demand from rates and that setVideoPath overwrites
     * directly.
     */
    protected VideoPath videoPath;

    public int getMamSeriesSum() {
        return mamSeriesSum;
    }

    public void setMamSeriesSum(int mamSeriesSum) {
        this.mamSeriesSum = mamSeriesSum;
    }

    public List<DetailModules> getModules() {
        return modules;
    }

    public void setModules(List<DetailModules> modules) {
        this.modules = modules;
    }

    protected String activityId;


    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getDocSubTitle() {
        return docSubTitle;
    }

    public void setDocSubTitle(String videoSubTitle) {
        this.docSubTitle = videoSubTitle;
    }

    protected String onePomID;//节目ID
    protected String packagePomID;//节目包ID
    protected String pageUrl;
    protected String colName;//CMS Column Name


    /**
     * Stores the flag first, then calls the listener synchronously with the same value. The
     * listener fires on every call, even when the value has not changed.
     */
    public void setPlayState(boolean _playing){
        playing =_playing;
        if(plat_state_listener!=null)
            plat_state_listener.stateChange(_playing);
    }
    public void setPlayStateChangeListener(ItemPlayStateChangeListener _playing){
        plat_state_listener =_playing;
    }

    public boolean isPlaying() {
        return playing;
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


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns MAM_PosterUrl when the small URL counts as empty for FormatUtil.isEmpty. For
     * example, with the small URL unset and the poster at "a.jpg", the result is "a.jpg". When
     * both are empty, the large value is returned as stored.
     */
    public String getMAM_SmallPosterUrl() {
        return FormatUtil.isEmpty(MAM_SmallPosterUrl)? MAM_PosterUrl: MAM_SmallPosterUrl;
    }

    /**
     * Writes only the small URL, which getMAM_SmallPosterUrl prefers over MAM_PosterUrl whenever
     * it is non-empty.
     */
    public void setMAM_SmallPosterUrl(String large_img) {
        this.MAM_SmallPosterUrl = large_img;
    }

    public String getDocDescription() {
        return docDescription;
    }

    public void setDocDescription(String description) {
        this.docDescription = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVipFlag() {
        // Reads an empty flag as "0". Any non-empty value, such as "1", is returned as stored.
        return FormatUtil.isEmpty( vipFlag) ? "0" : vipFlag;
    }

    public void setVipFlag(String vip) {
        this.vipFlag = vip;
    }


    public List<SeriesItem> getSeries() {
        return series;
    }

    public void setSeries(List<SeriesItem> series) {
        this.series = series;
    }


    public int getSeriesIndex() {
        return series_index;
    }


    public void setSeriesIndex(int series_index) {
        this.series_index = series_index;
    }

    public String getPlayAuto() {
        return playAuto;
    }

    public void setPlayAuto(String playAuto) {
        this.playAuto = playAuto;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activity) {
        this.activityId = activity;
    }

    public String getSeriesInfo() {
        return seriesInfo;
    }

    public void setSeriesInfo(String seriesInfo) {
        this.seriesInfo = seriesInfo;
    }


    // parse format by rates and set vodpath readable
    public VideoPath getVideoPath() {
        // Built once from rates and VideoPath.default_video, then cached. Inside this class only
        // setVideoPath writes rates, and it replaces the cache at the same time, so the cached
        // path and rates do not drift apart here.
        if (videoPath == null)
            videoPath = VideoPath.newInstance(rates,VideoPath.default_video);
        return videoPath;
    }

    /**
     * Replaces the cached path and copies its getVideoRate() into rates so the two fields agree.
     * The argument must not be null, because that method is called on it.
     */
    public void setVideoPath(VideoPath videoPath) {
        this.videoPath = videoPath;
        rates = videoPath.getVideoRate();
    }

    /**
     * Stores into flashUrl, which toProgram passes as the fifth Program argument.
     */
    public void setDownloadPath(String flashUrl) {
        this.flashUrl = flashUrl;
    }


    /**
     * True only for the exact, case-sensitive string "series". A null type gives false, because
     * equals is called on the literal.
     */
    public boolean isSeries(){
        return "series".equals(type);
    }
    public String getCmsColumnID() {
        return cmsColumnID;
    }

    public void setCmsColumnID(String cmsColumnID) {
        this.cmsColumnID = cmsColumnID;
    }
    /**
     * Builds a new Program by position, so the argument order must match the Program constructor.
     * It calls getVideoPath() so a path is created if needed. MAM_SmallPosterUrl and vipFlag are
     * passed raw, without their getters' fallbacks. MAM_NodeName fills both the thirteenth and
     * twenty-seventh slots, and the twentieth slot is null.
     */
    public Program toProgram(){
        return new Program(
                docID,
                MAM_SmallPosterUrl,
                type,
                getVideoPath(),
                flashUrl,
                docDescription,
                freePlayLength,
                MAM_ProducerID,
                pageUrl,
                mediaId,
                title,
                cmsChannelID,
                MAM_NodeName,
                CMSChannelName,
                vipFlag,
                MAM_NodeID,
                roomId,
                docSubTitle,
                series_index,
                null,
                onePomID,
                packagePomID,
                activityId,
                CurrentVideoID,
                CurrentVideoName,
                ChannelGroupName,
                MAM_NodeName,
                colName,
                ugcMediaId,
                careNum
        );
    }

    // Fields of the old list item: poster, summary, date and counts.
    protected String listImg, content, time;
    /**
     * Both default to 0. This class offers getCount and getDiscussCount but no setters for them.
     */
    protected int count, discussCount;

    public String getListImg() {
        return listImg;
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
}
