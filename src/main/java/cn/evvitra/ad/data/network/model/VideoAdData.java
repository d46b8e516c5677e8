/*
 * Serializable holder for a video ad. It stores the video URL, its duration, and six lists of
 * tracking URLs: start, failure and success for the download or cache step, and the same three for
 * playback. Fields are read and set only through plain getters and setters. Lists are stored as
 * given, with no copy and no empty default.
 */
package cn.evvitra.ad.data.network.model;

import java.io.Serializable;
import java.util.List;

/**
 * ClassName VideoAdData
 * Description 视频类数据
 */

public class VideoAdData implements Serializable {

    /**
     * 视频源，视频下载地址
     */
    private String vurl;

    /**
     * 视频时长
     */
    private int duration;

    /**
     * 下载或缓存开始的监测链接
     */
    private List<String> vm_d_start;

    /**
     * 下载或缓存失败的监测链接
     */
    private List<String> vm_d_fail;

    /**
     * 下载或缓存成功的监测链接
     */
    private List<String> vm_d_succ;

    /**
     * 视频开播的监测链接
     */
    private List<String> vm_p_start;

    /**
     * 视频播放失败的监测链接
     */
    private List<String> vm_p_fail;

    /**
     * 视频播放成功的监测链接
     */
    private List<String> vm_p_succ;

    public String getVurl() {
        return vurl;
    }

    public void setVurl(String vurl) {
        this.vurl = vurl;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * duration is an int that reads 0 until set. No range check is made here.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * The getters return the stored list itself, so a caller's changes show in this object. A list
     * that was never set reads as null.
     */
    public List<String> getVm_d_start() {
        return vm_d_start;
    }

    public void setVm_d_start(List<String> vm_d_start) {
        this.vm_d_start = vm_d_start;
    }

    public List<String> getVm_d_fail() {
        return vm_d_fail;
    }

    public void setVm_d_fail(List<String> vm_d_fail) {
        this.vm_d_fail = vm_d_fail;
    }

    public List<String> getVm_d_succ() {
        return vm_d_succ;
    }

    public void setVm_d_succ(List<String> vm_d_succ) {
        this.vm_d_succ = vm_d_succ;
    }

    public List<String> getVm_p_start() {
        return vm_p_start;
    }

    public void setVm_p_start(List<String> vm_p_start) {
        this.vm_p_start = vm_p_start;
    }

    public List<String> getVm_p_fail() {
        return vm_p_fail;
    }

    public void setVm_p_fail(List<String> vm_p_fail) {
        this.vm_p_fail = vm_p_fail;
    }

    public List<String> getVm_p_succ() {
        return vm_p_succ;
    }

    public void setVm_p_succ(List<String> vm_p_succ) {
        this.vm_p_succ = vm_p_succ;
    }
}
