/*
 * Stores the preview area's width and height as laid out; each update replaces both values.
 */
package com.rd.xpkuisdk.utils;

/**
 * The size of the editor's preview area, once laid out.
 */
public class PreviewSizeHolder {
    private static int width;
    private static int height;

    public static void update(int w, int h) {
        width = w;
        height = h;
    }
}
