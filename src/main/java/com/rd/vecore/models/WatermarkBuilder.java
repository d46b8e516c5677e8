/*
 * Abstract base for watermarks whose content comes from a View. It stores the same path, time
 * range and display rectangle as Watermark, and each subclass supplies the View through getView.
 */
package com.rd.vecore.models;

import android.graphics.RectF;
import android.view.View;

public abstract class WatermarkBuilder {
    /***
     * 水印路径
     */
    private String path;

    /***
     * 起始时间
     */
    private float startTime = 0;

    /***
     * 终止时间
     */
    private float endTime = 0;
    /**
     * 显示的位置
     */
    private RectF showRect = new RectF();

    /**
     * 得到水印路径
     *
     * @return
     */
    public String getPath() {
        return path;
    }

    /***
     * 设置水印路径
     *
     * @param path
     */
    public void setPath(String path) {
        this.path = path;
    }

    /***
     * 获取起始时间
     *
     * @return
     */
    public float getStartTime() {
        return startTime;
    }

    public void setStartTime(float startTime) {
        this.startTime = startTime;
    }

    /***
     * 获取终止时间
     *
     * @return
     */
    public float getEndTime() {
        return endTime;
    }

    public void setEndTime(float endTime) {
        this.endTime = endTime;
    }

    /***
     * 获取显示范围
     *
     * @return
     */
    public RectF getShowRect() {
        // Returns the stored RectF itself, so editing the returned rectangle changes this
        // builder's placement directly.
        return showRect;
    }

    /**
     * 设置显示范围
     *
     * @param showRect
     */
    public void setShowRect(RectF showRect) {
        // Keeps the given reference rather than copying its values, so later edits to that RectF
        // also move the watermark.
        this.showRect = showRect;
    }


    /***
     * 获取view
     */
    public abstract View getView();
}
