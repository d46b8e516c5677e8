/*
 * Holds four strings, cid, cut, prePlay and paused, each with a plain getter and setter; nothing
 * is validated, and any field never set reads back as null.
 */
package com.galdeza.shockwave.model;

public class ADSItem {

    private String cid;
    private String cut;
    private String prePlay;
    private String paused;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCut() {
        return cut;
    }

    public void setCut(String cut) {
        this.cut = cut;
    }

    public String getPrePlay() {
        return prePlay;
    }

    public void setPrePlay(String prePlay) {
        this.prePlay = prePlay;
    }

    public String getPaused() {
        return paused;
    }

    public void setPaused(String paused) {
        this.paused = paused;
    }
}
