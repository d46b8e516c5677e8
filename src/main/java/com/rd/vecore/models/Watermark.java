/*
 * Plain data holder for one watermark: a path, a start and end time that both default to 0, and a
 * display rectangle that starts out empty.
 */
package com.rd.vecore.models;

import android.graphics.RectF;

public class Watermark {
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

    /***
     * 创建对象
     */
    public Watermark(String path) {
        this.path = path;
    }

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
        // watermark's placement directly.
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
}
