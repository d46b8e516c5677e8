/*
 * Holds one live activity's details as plain fields and presents it to the video layer through
 * IDataSource. The id it reports is activityId, while the type is the constant "live" and the rate
 * the constant "2". Rates, both for the activity and for each entry in extViews, are stored as one
 * comma-separated string and split into a list on every read. The nested LiveExtViewsInfo pairs a
 * channel id with its own rates string.
 */
package com.galdeza.libs.video.model;

import com.galdeza.libs.util.model.BaseData;
import com.galdeza.libs.video.video.base.IDataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LiveInfoData extends BaseData implements IDataSource {
    private String activityId;
    private int activityStatus;
    private String activityName;
    private String coverImgUrl;
    private int isHorizontalScreen;
    private String channelId;
    private String startTime;
    private String endTime;
    private String createTime;
    private String extensions;
    private String activityCategory;
    /**
     * Kept as raw comma-separated text; getRates splits it on read, while toString prints it
     * unsplit.
     */
    private String rates;
    /**
     * Extra views, each with its own channel id and rates; null until set, and the getter hands
     * back the stored list itself.
     */
    private List<LiveExtViewsInfo> extViews;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(int activityStatus) {
        this.activityStatus = activityStatus;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public int getIsHorizontalScreen() {
        return isHorizontalScreen;
    }

    public void setIsHorizontalScreen(int isHorizontalScreen) {
        this.isHorizontalScreen = isHorizontalScreen;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getExtensions() {
        return extensions;
    }

    public void setExtensions(String extensions) {
        this.extensions = extensions;
    }

    public String getActivityCategory() {
        return activityCategory;
    }

    public void setActivityCategory(String activityCategory) {
        this.activityCategory = activityCategory;
    }

    /**
     * Splits on every call, so nothing is cached: "1,2" gives ["1","2"], "1,2," also gives two
     * items because split drops trailing empty strings, and "1, 2" keeps the space as " 2". A null
     * field yields a new empty ArrayList, but a split result comes from Arrays.asList and is
     * fixed-size, so add or remove on it throws UnsupportedOperationException.
     */
    public List<String> getRates() {
        return this.rates == null ? new ArrayList<String>()
                : Arrays.asList(this.rates.split(","));
    }

    public void setRates(String rates) {
        this.rates = rates;
    }

    public List<LiveExtViewsInfo> getExtViews() {
        return extViews;
    }

    public void setExtViews(List<LiveExtViewsInfo> extViews) {
        this.extViews = extViews;
    }

    @Override
    public String toString() {
        // The label reads LiveInfo, rates is printed as the stored string, and extViews as its
        // list's own toString.
        return "LiveInfo{" +
                "activityId='" + activityId + '\'' +
                ", activityStatus=" + activityStatus +
                ", activityName='" + activityName + '\'' +
                ", coverImgUrl='" + coverImgUrl + '\'' +
                ", isHorizontalScreen=" + isHorizontalScreen +
                ", channelId='" + channelId + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", createTime='" + createTime + '\'' +
                ", extensions='" + extensions + '\'' +
                ", activityCategory='" + activityCategory + '\'' +
                ", rates='" + rates + '\'' +
                ", extViews=" + extViews +
                '}';
    }

    /**
     * The activity id doubles as the data-source id, so an unset activityId reports null.
     */
    @Override
    public String getDataSourceId() {
        return activityId;
    }

    /**
     * Fixed type tag, the same for every instance.
     */
    @Override
    public String getDataSourceType() {
        return "live";
    }

    /**
     * Always the string "2"; the rates field plays no part in this value.
     */
    @Override
    public String getDataSourceRate() {
        return "2";
    }

    /**
     * A non-static inner class, so each instance is bound to an enclosing LiveInfoData and outside
     * code must build it as outer.new LiveExtViewsInfo(...).
     */
    public class LiveExtViewsInfo {
        private String channelId;
        protected String rates;

        public LiveExtViewsInfo() {

        }

        public LiveExtViewsInfo(String channelId, String rates) {
            this.channelId = channelId;
            this.rates = rates;
        }

        /**
         * Spelled ChannelID, so bean-style tools see a property named channelID here, unlike
         * channelId in the outer class.
         */
        public String getChannelID() {
            return channelId;
        }

        public void setChannelID(String channelId) {
            this.channelId = channelId;
        }

        /**
         * Same split rules as the outer getRates: a fixed-size list from the string, or a new
         * empty list when rates is null.
         */
        public List<String> getRates() {
            return this.rates == null ? new ArrayList<String>()
                    : Arrays.asList(this.rates.split(","));
        }

        public void setRates(String rates) {
            this.rates = rates;
        }
    }
}
