/*
 * Mutable text span with public fields; start and end are not checked against each other.
 */
package com.rd.xpkuisdk.model;

/**
 * A text shown on the video between two times (ms).
 */
public class WordInfo {
    public String text;
    public int start;
    public int end;

    public WordInfo(String text, int start, int end) {
        this.text = text;
        this.start = start;
        this.end = end;
    }
}
