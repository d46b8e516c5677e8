/*
 * Adds to ErrorMessage one page of programs and next_cursor, the int cursor that came with that
 * page.
 */
package com.galdeza.shockwave.model;

import java.util.List;

/**
 * A page of a "more" program list.
 */
public class LiveMoreProgramPage extends ErrorMessage {
    private List<Program> programs;
    private int next_cursor;

    public List<Program> getPrograms() {
        return programs;
    }

    public int getNext_cursor() {
        return next_cursor;
    }
}
