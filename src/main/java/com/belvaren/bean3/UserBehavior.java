package com.belvaren.bean3;

/**
 * 一次用户行为 (adshowed、adclick、closebutton、dealreach ...) 的上报内容
 */
public class UserBehavior {
    public final String behavior;
    public final String adId;
    public final String placeId;
    public final long time;

    public UserBehavior(String behavior, String adId, String placeId) {
        this.behavior = behavior;
        this.adId = adId;
        this.placeId = placeId;
        this.time = System.currentTimeMillis();
    }
}
