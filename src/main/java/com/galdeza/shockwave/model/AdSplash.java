/*
 * Carries many independent values on top of ErrorMessage: boolean switches, six ugc_ strings, two
 * int network values, description and link strings, and a list of AdSplashProbeFreq. Each field
 * has one getter and one setter that store and return the value unchanged, with no validation, and
 * no field depends on another. toString prints every field declared here.
 */
package com.galdeza.shockwave.model;

import java.util.List;

public class AdSplash extends ErrorMessage {

    /**
     * This is the only string field with a starting value: getCha_ver returns an empty string
     * rather than null until set, though setCha_ver(null) can still make it null.
     */
    private String cha_ver = "";
    /**
     * Boolean switches default to false, so any switch never set reads as off.
     */
    private boolean useInsider;
    private boolean playAuto;
    private boolean playAd;//启动广告开关
    private String lottery_url;
    private boolean cutAd;//片尾贴片开关
    private boolean videoPauseAd;//暂停贴片广告
    private boolean hasUgcCare;// 是否关注UGC
    private boolean hasChinaWebCelebrity;//是否显示网红
    private String ugc_redirect;
    private String ugc_supload;
    private String ugc_notify;
    private String ugc_one;
    private String ugc_all;
    private String ugc_delete;
    /**
     * net4G and netWifi are plain ints with no range check; they read 0 when never set.
     */
    private int net4G;
    private int netWifi;

    private String scanDesc;

    private String loadVideoDesc;
    /**
     * The accessors for lotteryDesc sit above its field declaration; Java fields are visible
     * throughout the class, so the order has no effect.
     */
    public String getLotteryDesc() {
        return lotteryDesc;
    }

    public void setLotteryDesc(String lotteryDesc) {
        this.lotteryDesc = lotteryDesc;
    }

    private String lotteryDesc;
    /**
     * barragePrice and refreshTime are kept as strings; nothing here parses them, so callers that
     * need numbers must handle null and non-numeric text.
     */
    private String barragePrice;
    private String refreshTime;

    //首页视频探测策略
    private List<AdSplashProbeFreq> videoProbeFreq;

    public boolean isUseInsider() {
        return useInsider;
    }

    public void setUseInsider(boolean useInsider) {
        this.useInsider = useInsider;
    }

    public boolean isPlayAd() {
        return playAd;
    }

    public void setPlayAd(boolean playAd) {
        this.playAd = playAd;
    }

    public String getLottery_url() {
        return lottery_url;
    }

    public void setLottery_url(String lottery_url) {
        this.lottery_url = lottery_url;
    }

    public boolean isPlayAuto() {
        return playAuto;
    }

    /**
     * The parameter name differs, but it writes the playAuto field that isPlayAuto reads.
     */
    public void setPlayAuto(boolean autoPlay) {
        this.playAuto = autoPlay;
    }

    public String getCha_ver() {
        return cha_ver;
    }

    public void setCha_ver(String cha_ver) {
        this.cha_ver = cha_ver;
    }

    /**
     * Returns the stored list reference, or null if never set, so callers share and can change the
     * same list.
     */
    public List<AdSplashProbeFreq> getVideoProbeFreq() {
        return videoProbeFreq;
    }

    public void setVideoProbeFreq(List<AdSplashProbeFreq> videoProbeFreq) {
        this.videoProbeFreq = videoProbeFreq;
    }

    public int getNet4G() {
        return net4G;
    }

    public void setNet4G(int net4G) {
        this.net4G = net4G;
    }

    public int getNetWifi() {
        return netWifi;
    }

    public void setNetWifi(int netWifi) {
        this.netWifi = netWifi;
    }

    public String getScanDesc() {
        return scanDesc;
    }

    public void setScanDesc(String scanDesc) {
        this.scanDesc = scanDesc;
    }

    public String getLoadVideoDesc() {
        return loadVideoDesc;
    }

    public void setLoadVideoDesc(String loadVideoDesc) {
        this.loadVideoDesc = loadVideoDesc;
    }

    public boolean isCutAd() {
        return cutAd;
    }

    public void setCutAd(boolean cutAd) {
        this.cutAd = cutAd;
    }

    public boolean isVideoPauseAd() {
        return videoPauseAd;
    }

    public void setVideoPauseAd(boolean videoPauseAd) {
        this.videoPauseAd = videoPauseAd;
    }

    public String getBarragePrice() {
        return barragePrice;
    }

    public void setBarragePrice(String barragePrice) {
        this.barragePrice = barragePrice;
    }

    public String getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(String refreshTime) {
        this.refreshTime = refreshTime;
    }

    public String getUgc_redirect() {
        return ugc_redirect;
    }

    public void setUgc_redirect(String ugc_redirect) {
        this.ugc_redirect = ugc_redirect;
    }

    public String getUgc_supload() {
        return ugc_supload;
    }

    public void setUgc_supload(String ugc_supload) {
        this.ugc_supload = ugc_supload;
    }

    public String getUgc_notify() {
        return ugc_notify;
    }

    public void setUgc_notify(String ugc_notify) {
        this.ugc_notify = ugc_notify;
    }

    public String getUgc_one() {
        return ugc_one;
    }

    public void setUgc_one(String ugc_one) {
        this.ugc_one = ugc_one;
    }

    public String getUgc_all() {
        return ugc_all;
    }

    public void setUgc_all(String ugc_all) {
        this.ugc_all = ugc_all;
    }

    public String getUgc_delete() {
        return ugc_delete;
    }

    public void setUgc_delete(String ugc_delete) {
        this.ugc_delete = ugc_delete;
    }

    public boolean isHasUgcCare() {
        return hasUgcCare;
    }

    public void setHasUgcCare(boolean hasUgcCare) {
        this.hasUgcCare = hasUgcCare;
    }

    public boolean isHasChinaWebCelebrity() {
        return hasChinaWebCelebrity;
    }

    public void setHasChinaWebCelebrity(boolean hasChinaWebCelebrity) {
        this.hasChinaWebCelebrity = hasChinaWebCelebrity;
    }

    /**
     * Lists all 23 fields declared in this class but none from ErrorMessage. String values are
     * wrapped in single quotes, so a null string prints as 'null'. videoProbeFreq is printed by
     * the list's own toString, which relies on each element's toString.
     */
    @Override
    public String toString() {
        return "AdSplash{" +
                "cha_ver='" + cha_ver + '\'' +
                ", useInsider=" + useInsider +
                ", playAuto=" + playAuto +
                ", playAd=" + playAd +
                ", cutAd=" + cutAd +
                ", videoPauseAd=" + videoPauseAd +
                ", hasUgcCare=" + hasUgcCare +
                ", hasChinaWebCelebrity=" + hasChinaWebCelebrity +
                ", ugc_redirect='" + ugc_redirect + '\'' +
                ", ugc_supload='" + ugc_supload + '\'' +
                ", ugc_notify='" + ugc_notify + '\'' +
                ", ugc_one='" + ugc_one + '\'' +
                ", ugc_all='" + ugc_all + '\'' +
                ", ugc_delete='" + ugc_delete + '\'' +
                ", net4G=" + net4G +
                ", netWifi=" + netWifi +
                ", scanDesc='" + scanDesc + '\'' +
                ", loadVideoDesc='" + loadVideoDesc + '\'' +
                ", lotteryDesc='" + lotteryDesc + '\'' +
                ", lottery_url='" + lottery_url + '\'' +
                ", barragePrice='" + barragePrice + '\'' +
                ", refreshTime='" + refreshTime + '\'' +
                ", videoProbeFreq=" + videoProbeFreq +
                '}';
    }
}
