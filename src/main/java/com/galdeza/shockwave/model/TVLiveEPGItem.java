/*
 * One guide entry, with name and time as strings and current as an int flag.
 */
package com.galdeza.shockwave.model;

import java.io.Serializable;

/**
 * A program of the guide; current is 1 for the one on air.
 */
public class TVLiveEPGItem implements Serializable {
    private String name;
    private String time;
    private int current;

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public int getCurrent() {
        return current;
    }

    /**
     * This is the only setter, so the on-air mark is the one thing that can change after the entry
     * is filled.
     */
    public void setCurrent(int current) {
        this.current = current;
    }
}
