/*
 * Queries the Images table with a fixed projection read by column position, filtering by bucket,
 * by the camera folder path, or not at all. Bucket listings run a grouped query with the same
 * filter.
 */
package com.rd.gallery;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.HashMap;
import java.util.LinkedHashMap;

/** The pictures of the media store. */
public class ImageList extends BaseImageList {
    /**
     * loadImageFromCursor reads these by index, so the order must stay: _id 0, _data 1, datetaken
     * 2, title 3, mime_type 4, date_modified 5, width 6, height 7.
     */
    private static final String[] IMAGE_PROJECTION = new String[]{"_id", "_data", "datetaken", "title", "mime_type",
            "date_modified", "width", "height"};

    private final boolean mCameraOnly;

    public ImageList(ContentResolver cr, Uri baseUri, int sort, String bucketId, boolean dcimOnly) {
        super(cr, baseUri, sort, bucketId, dcimOnly);
        mCameraOnly = dcimOnly;
    }

    private String whereClause(boolean dcim) {
        // A bucket id takes precedence over the camera-only flag.
        if (mBucketId != null) {
            return "bucket_id = '" + mBucketId + "'";
        }
        // "1" matches every row and keeps the clause non-empty, which the GROUP BY text appended
        // in queryBucketIds relies on.
        return dcim ? "_data like '" + ImageManager.generateDCIM() + "%'" : "1";
    }

    @Override
    protected Cursor createCursor() {
        return MediaStore.Images.Media.query(mContentResolver, mBaseUri, IMAGE_PROJECTION, whereClause(mCameraOnly), null, sortOrder());
    }

    @Override
    protected long getImageId(Cursor cursor) {
        return cursor.getLong(0);
    }

    @Override
    protected BaseImage loadImageFromCursor(Cursor cursor) {
        long taken = cursor.getLong(2);
        // Same fallback as sortOrder: date_modified is in seconds, so 5 becomes 5000 ms.
        if (taken == 0) {
            taken = cursor.getLong(5) * 1000L;
        }
        String title = cursor.getString(3);
        // A null or empty title falls back to the file path.
        BaseImage image = new BaseImage(this, mContentResolver, cursor.getLong(0), cursor.getPosition(),
                contentUri(cursor.getLong(0)), cursor.getString(1), cursor.getString(4), taken,
                title == null || title.isEmpty() ? cursor.getString(1) : title);
        image.mWidth = cursor.getInt(6);
        image.mHeight = cursor.getInt(7);
        return image;
    }

    @Override
    public HashMap<String, String> getBucketIds() {
        return queryBucketIds(false);
    }

    @Override
    public HashMap<String, String> getDCIMBucketIds() {
        return queryBucketIds(true);
    }

    private HashMap<String, String> queryBucketIds(boolean dcim) {
        // LinkedHashMap keeps the query's newest-first bucket order, even though the declared type
        // is HashMap.
        HashMap<String, String> result = new LinkedHashMap<>();
        // The provider wraps the selection in parentheses, so the appended ") GROUP BY 1,(2"
        // closes it and groups rows by bucket id and name, one row per bucket.
        Cursor c = MediaStore.Images.Media.query(mContentResolver, mBaseUri, PROJECTION_BUCKET,
                whereClause(dcim) + ") GROUP BY 1,(2", null, "MAX(datetaken) DESC");
        if (c != null) {
            while (c.moveToNext()) {
                result.put(c.getString(0), c.getString(1));
            }
            c.close();
        }
        return result;
    }
}
