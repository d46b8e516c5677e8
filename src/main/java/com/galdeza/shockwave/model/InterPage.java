/*
 * Extends ErrorMessage with three lists, banners, InterProgram channels and Program entries, each
 * with a getter and setter, plus a toString over those three lists.
 */
package com.galdeza.shockwave.model;

import java.util.List;

public class InterPage extends ErrorMessage {
    private List<Banner> banner;
    private List<InterProgram> channels;
    private List<Program> iprogram;

    public List<Banner> getBanner() {
        return banner;
    }

    public void setBanner(List<Banner> banner) {
        this.banner = banner;
    }

    public List<InterProgram> getChannels() {
        return channels;
    }

    public void setChannels(List<InterProgram> channels) {
        this.channels = channels;
    }

    public List<Program> getIprogram() {
        return iprogram;
    }

    public void setIprogram(List<Program> iprogram) {
        this.iprogram = iprogram;
    }

    @Override
    public String toString() {
        // Leaves out anything inherited from ErrorMessage. Each list prints through its own
        // toString, or as null when unset.
        return "InterPage{" +
                "banner=" + banner +
                ", channels=" + channels +
                ", iprogram=" + iprogram +
                '}';
    }
}
