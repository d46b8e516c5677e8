/*
 * Extends InteractPush with a cut-interval string and a list of AdCut entries.
 */
package com.galdeza.shockwave.model;

import java.util.List;

public class InterPushNewsAD extends InteractPush {
    /**
     * Kept as a String, and nothing here parses it as a number.
     */
    private String cutInterval;
    private List<AdCut> cutad;

    public String getCutInterval() {
        return cutInterval;
    }

    public void setCutInterval(String cutInterval) {
        this.cutInterval = cutInterval;
    }

    public List<AdCut> getCutad() {
        return cutad;
    }

    public void setCutad(List<AdCut> cutad) {
        this.cutad = cutad;
    }
}
