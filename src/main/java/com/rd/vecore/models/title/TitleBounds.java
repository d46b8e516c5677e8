/*
 * Shared mutable offsets, both starting at 0; any code in the package may change them.
 */
package com.rd.vecore.models.title;

/**
 * Smallest offsets a title box may take inside the frame.
 */
class TitleBounds {
    static int minTop = 0;
    static int minLeft = 0;
}
