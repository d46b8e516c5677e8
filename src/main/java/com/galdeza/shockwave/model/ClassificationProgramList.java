/*
 * Extends ErrorMessage with a list of Program plus three int paging values, previous, next_cursor
 * and totle_cursor, each behind a plain getter and setter.
 */
package com.galdeza.shockwave.model;

import java.util.List;

public class ClassificationProgramList extends ErrorMessage {
    private List<Program> programs;
    /**
     * The paging ints default to 0 when never set, and nothing here checks their order or range.
     */
    private int previous;
    private int next_cursor;
    private int totle_cursor;

    public List<Program> getPrograms() {
        return programs;
    }

    public void setPrograms(List<Program> programs) {
        this.programs = programs;
    }

    public int getPrevious() {
        return previous;
    }

    public void setPrevious(int previous) {
        this.previous = previous;
    }

    public int getNext_cursor() {
        return next_cursor;
    }

    public void setNext_cursor(int next_cursor) {
        this.next_cursor = next_cursor;
    }

    public int getTotle_cursor() {
        return totle_cursor;
    }

    public void setTotle_cursor(int totle_cursor) {
        this.totle_cursor = totle_cursor;
    }
}
