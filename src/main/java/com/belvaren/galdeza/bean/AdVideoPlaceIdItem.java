package com.belvaren.galdeza.bean;

/**
 * 视频类广告位：分类 id 与广告位 id
 */
public class AdVideoPlaceIdItem {
    public String catid;
    public String placeid;

    public String getCatid() {
        return catid;
    }

    public String getPlaceid() {
        return placeid;
    }
}
