/*
 * Indexed access to media items plus bucket listings keyed by bucket id; close releases the list's
 * resources.
 */
package com.rd.gallery;

import java.util.HashMap;

/** A cursor-backed list of media store items. */
public interface IImageList {
    int getCount();

    IImage getImageAt(int index);

    /** Bucket id to bucket name, newest first. */
    HashMap<String, String> getBucketIds();

    /** Same, for the camera folders only. */
    HashMap<String, String> getDCIMBucketIds();

    void close();
}
