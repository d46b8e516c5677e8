/*
 * Mutable width and height pair; copyFrom overwrites both, so one instance can be reused.
 */
package com.galdeza.shockwave.ui.widget.fruitninja;

/**
 * Width and height of a sprite or an area; the hit radius is half the shorter side.
 */
public class Size {
    private int width;
    private int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRadius() {
        // Integer division: 60 by 41 gives 41 / 2 = 20.
        return Math.min(width, height) / 2;
    }

    public void copyFrom(Size other) {
        width = other.width;
        height = other.height;
    }
}
