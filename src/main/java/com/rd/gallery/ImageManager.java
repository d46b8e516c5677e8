/*
 * Static factory: ImageListParam collects what to list, allPhotos and allVideos fill it in, and
 * makeImageList turns it into an ImageList or VideoList on the matching media store uri. ImageList
 * also uses generateDCIM as its camera folder filter.
 */
package com.rd.gallery;

import android.content.ContentResolver;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/** Builds the album's picture and video lists from the media store. */
public class ImageManager {
    public enum DataLocation {NONE, INTERNAL, EXTERNAL, ALL}

    /** What to list: pictures or videos, where, in which order, from which bucket. */
    public static class ImageListParam {
        public boolean mVideos;
        public DataLocation mLocation = DataLocation.ALL;
        public int mSort = BaseImageList.SORT_DESCENDING;
        public String mBucketId;
        public boolean mDcimOnly;
    }

    public static ImageListParam allPhotos(DataLocation location) {
        // Keeps the defaults of descending sort and no bucket.
        return allPhotos(location, false);
    }

    public static ImageListParam allPhotos(DataLocation location, boolean dcimOnly) {
        ImageListParam param = new ImageListParam();
        param.mLocation = location;
        param.mDcimOnly = dcimOnly;
        return param;
    }

    public static ImageListParam allVideos(boolean dcimOnly, boolean newestFirst) {
        ImageListParam param = new ImageListParam();
        param.mVideos = true;
        param.mDcimOnly = dcimOnly;
        param.mSort = newestFirst ? BaseImageList.SORT_DESCENDING : BaseImageList.SORT_ASCENDING;
        return param;
    }

    public static IImageList makeImageList(ContentResolver cr, ImageListParam param) {
        if (param.mVideos) {
            // Videos always come from the external table; mLocation is not consulted for them.
            return new VideoList(cr, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, param.mSort, param.mBucketId, param.mDcimOnly);
        }
        // Only INTERNAL picks the internal table; NONE, EXTERNAL and ALL all use the external one.
        return new ImageList(cr, param.mLocation == DataLocation.INTERNAL ? MediaStore.Images.Media.INTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, param.mSort, param.mBucketId, param.mDcimOnly);
    }

    /** The camera folder's path. */
    public static String generateDCIM() {
        // Path on primary external storage; ImageList matches it as a prefix of _data.
        return new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM).getAbsolutePath();
    }
}
