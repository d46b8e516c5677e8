/*
 * Example: a 1080 px wide preview scales titles by 1080 / 640 = 1.6875.
 */
package com.rd.xpkuisdk.theme;

/**
 * A theme's title layout is drawn on a frame of this width (px); titles scale by the preview's width over it.
 */
public class ThemeLayout {
    public static final int baseWidth = 640;
}
