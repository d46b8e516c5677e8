/*
 * Read-only view of one media store item: ids, location, type, time, size, and whether its file
 * still exists.
 */
package com.rd.gallery;

import android.net.Uri;

/** One picture or video of the device's media store. */
public interface IImage {
    long getId();

    Uri getUri();

    String getDataPath();

    String getTitle();

    String getMimeType();

    long getDateTaken();

    int getWidth();

    int getHeight();

    /** The file is still there. */
    boolean isValid();
}
