/*
 * Maps the internal flag to an album location: INTERNAL when true, otherwise ALL storage.
 */
package com.rd.xpkuisdk.util;

import com.rd.gallery.ImageManager;

/** Which storage the photo album reads. */
public class PhotoQuery {
    public static ImageManager.DataLocation getLocation(boolean internal) {
        return internal ? ImageManager.DataLocation.INTERNAL : ImageManager.DataLocation.ALL;
    }
}
