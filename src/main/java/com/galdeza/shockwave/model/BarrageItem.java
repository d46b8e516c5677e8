/*
 * Message text with an int sid, both read-only.
 */
package com.galdeza.shockwave.model;

/**
 * One barrage (bullet comment) of a program.
 */
public class BarrageItem {
    private String message;
    private int sid;

    public String getMessage() {
        return message;
    }

    public int getSid() {
        return sid;
    }
}
