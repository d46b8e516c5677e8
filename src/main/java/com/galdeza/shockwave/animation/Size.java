/*
 * Mutable pixel size; fitInto scales it in place to the largest size with the same aspect that
 * fits inside a box.
 */
package com.galdeza.shockwave.animation;

/**
 * Width and height in pixels.
 */
public class Size {
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Scales this size, keeping its aspect, so that it just fits inside box. */
    public void fitInto(Size box) {
        // Example: 600x400 fitted into 300x300 takes min(0.5, 0.75) = 0.5 and becomes 300x200.
        float scale = Math.min((float) box.width / width, (float) box.height / height);
        width = (int) (width * scale);
        height = (int) (height * scale);
    }
}
