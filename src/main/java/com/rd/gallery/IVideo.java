/*
 * A media item that also reports its playing length.
 */
package com.rd.gallery;

public interface IVideo extends IImage {
    /** Length in ms. */
    long getDuration();
}
