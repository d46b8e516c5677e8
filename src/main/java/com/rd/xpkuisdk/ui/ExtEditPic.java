/*
 * EditText that also carries the picture's styling. The background and text colours act on the
 * view itself, while the font file name and alignment are only stored for the code that renders
 * the picture.
 */
package com.rd.xpkuisdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;

/**
 * The text picture being typed: its text, colours, font file and alignment make up the picture.
 */
public class ExtEditPic extends EditText {
    /**
     * Kept separately because a view's background colour cannot be read back directly.
     */
    private int bgColor;
    private String ttf = "";
    private int align;
    private ArrayList<String> lines = new ArrayList<>();

    public ExtEditPic(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBgColor(int color) {
        bgColor = color;
        setBackgroundColor(color);
    }

    public int getBgColor() {
        return bgColor;
    }

    /**
     * Read from the view itself rather than stored.
     */
    public int getTextColor() {
        return getCurrentTextColor();
    }

    public void setTtf(String ttf) {
        this.ttf = ttf;
    }

    public String getTtf() {
        return ttf;
    }

    /**
     * Stored only; the view's own gravity is not changed.
     */
    public void setAlign(int align) {
        this.align = align;
    }

    public int getAlign() {
        return align;
    }

    /** The finished lines (all but the one being typed), as the text was last split. */
    public void setLines(ArrayList<String> lines) {
        // Keeps the caller's list, not a copy.
        this.lines = lines;
    }
}
