package com.belvaren.galdeza.bean;

/**
 * 切图广告：小图、大图及其尺寸，积分与奖励；type 为 "redPackage" 时是红包
 */
public class AdCut {
    public String id;
    public String type;
    public String small_image;
    public String small_ext;
    public int small_width;
    public int small_height;
    public String big_image;
    public String big_ext;
    public int big_width;
    public int big_height;
    public String big_link;
    public int jifen;
    public int award;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getSmall_image() {
        return small_image;
    }

    public String getSmall_ext() {
        return small_ext;
    }

    public int getSmall_width() {
        return small_width;
    }

    public int getSmall_height() {
        return small_height;
    }

    public String getBig_image() {
        return big_image;
    }

    public String getBig_ext() {
        return big_ext;
    }

    public int getBig_width() {
        return big_width;
    }

    public int getBig_height() {
        return big_height;
    }

    public String getBig_link() {
        return big_link;
    }

    public int getJifen() {
        return jifen;
    }

    public int getAward() {
        return award;
    }
}
