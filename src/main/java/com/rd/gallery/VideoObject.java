/*
 * Video row that stores its duration and, only when hasSize is true, its width and height;
 * otherwise both stay 0, as BaseImage leaves them, and the rest goes to BaseImage.
 */
package com.rd.gallery;

import android.content.ContentResolver;
import android.net.Uri;

/** A video row of the media store (the columns of VideoList's projection). */
public class VideoObject extends BaseImage implements IVideo {
    private final long duration;

    public VideoObject(BaseImageList container, ContentResolver cr, long id, int index, Uri uri, String dataPath,
                       String mimeType, long dateTaken, String title, long duration, String artist, String tags,
                       double latitude, double longitude, String bucketName, String resolution, long size,
                       boolean hasSize, int width, int height) {
        super(container, cr, id, index, uri, dataPath, mimeType, dateTaken, title);
        this.duration = duration;
        if (hasSize) {
            mWidth = width;
            mHeight = height;
        }
    }

    @Override
    public long getDuration() {
        return duration;
    }
}
