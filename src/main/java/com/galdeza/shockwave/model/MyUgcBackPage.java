/*
 * Adds to ErrorMessage a list of past broadcasts as Program items and the int next_cursor returned
 * with them.
 */
package com.galdeza.shockwave.model;

import java.util.List;

/**
 * The anchor's past broadcasts.
 */
public class MyUgcBackPage extends ErrorMessage {
    private List<Program> programs;
    private int next_cursor;

    public List<Program> getPrograms() {
        return programs;
    }

    public int getNext_cursor() {
        return next_cursor;
    }
}
