package com.galdeza.libs.stream.model;

/**
 * 直播活动配置接口
 */
public interface ActivityConfig {
    /**
     * 活动uuid作为标识，应该避免重复
     */
    String getUuid();

    /**
     * 状态改变回调的Url接口
     */
    String getCallbackAcitvityStatushttpPostUrl();

    /**
     * 活动ID
     */
    String getActivityID();

    /**
     * 频道ID
     */
    String getChannelID();

    /**
     * 直播活动名称
     */
    String getActivityName();

    /**
     * 直播活动开始时在主页列表里活动的默认封面
     */
    String getCoverImgUrl();

    /**
     * 直播活动的类别，如"娱乐"、"体育"...
     */
    String getActivityCategory();

    /**
     * 活动的状态：0->尚未开幕/开始，1->直播中，2->直播结束
     */
    int getActivityStatus();

    /**
     * 是否为横屏：1->为真，0->为假
     */
    int getIsHorizontalScreen();

    /**
     * 直播活动的扩展信息，是json格式的字符串
     */
    String getExtensions();
}
