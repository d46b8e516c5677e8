package com.galdeza.libs.video.barrage.model;

/**
 * 弹幕信息
 */
public interface BarrageMessage {

    /**
     * 获取姓名
     *
     * @return 返回姓名
     */
    String getName();

    /**
     * 获取弹幕信息
     *
     * @return 返回弹幕内容
     */
    String getMessage();

    /**
     * 获取头像地址
     *
     * @return 返回头像地址
     */
    String getIcon();

    /**
     * 当前用户是否为发送者
     *
     * @return 返回结果
     */
    boolean isSelf();
}
