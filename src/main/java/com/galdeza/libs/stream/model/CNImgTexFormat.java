/*
 * Immutable holder for a color format code and a texture width and height; the getters return the
 * public final fields.
 */
package com.galdeza.libs.stream.model;

/** Image texture format descriptor. */
public class CNImgTexFormat {
    /**
     * Codes meant for colorFormat; the constructor does not check them, and ImgTxtFormatUtil
     * copies them unchanged.
     */
    public static final int CN_COLOR_RGBA = 1;
    public static final int CN_COLOR_YUVA = 2;
    public static final int CN_COLOR_EXTERNAL_OES = 3;

    public final int colorFormat;
    public final int width;
    public final int height;

    public CNImgTexFormat(int colorFormat, int width, int height) {
        this.colorFormat = colorFormat;
        this.width = width;
        this.height = height;
    }

    public int getColorFormat() {
        return colorFormat;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

}
