package com.rd.xpkuisdk.config;

/** Size (px) of one thumbnail on the editor's timeline. */
public class PreviewSize {
    public static final int DEFAULT_WIDTH = 120;
    public static final int DEFAULT_HEIGHT = 120;
}
