package com.belvaren.galdeza.bean;

/**
 * 暂停图片广告
 */
public class AdVideoImageItem {
    public String image;
    public String ext;
    public int width;
    public int height;
    public boolean close_button;

    public String getImage() {
        return image;
    }

    public String getExt() {
        return ext;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isClose_button() {
        return close_button;
    }
}
