/*
 * Extends ErrorMessage with a list of string category items and a list of Program entries.
 */
package com.galdeza.shockwave.model;

import java.util.List;

public class HotCharacters extends ErrorMessage {
    private List<String> catItems;
    private List<Program> zhubo;

    /**
     * The accessor names catItemses and zhuBos differ from the field names catItems and zhubo. The
     * getters return the stored list itself.
     */
    public List<String> getCatItemses() {
        return catItems;
    }

    public void setCatItemses(List<String> itemses) {
        this.catItems = itemses;
    }

    public List<Program> getZhuBos() {
        return zhubo;
    }

    public void setZhuBos(List<Program> zhuBos) {
        this.zhubo = zhuBos;
    }
}
