/*
 * Opens its cursor lazily through the subclass's createCursor on the first getCount or getImageAt,
 * then reuses it and builds a fresh row object on every getImageAt. close releases the cursor, and
 * the next access queries again.
 */
package com.rd.gallery;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

/** Media store list over one cursor; subclasses choose the table, columns and row type. */
public abstract class BaseImageList implements IImageList {
    public static final int SORT_ASCENDING = 1;
    public static final int SORT_DESCENDING = 2;
    /** Bucket id and name, for GROUP BY queries. */
    protected static final String[] PROJECTION_BUCKET = new String[]{"bucket_id", "bucket_display_name"};

    protected final ContentResolver mContentResolver;
    protected final Uri mBaseUri;
    /**
     * Only SORT_ASCENDING gives ascending order; any other value sorts descending.
     */
    protected final int mSort;
    protected final String mBucketId;
    protected Cursor mCursor;

    protected BaseImageList(ContentResolver cr, Uri baseUri, int sort, String bucketId, boolean dcimOnly) {
        mContentResolver = cr;
        mBaseUri = baseUri;
        mSort = sort;
        mBucketId = bucketId;
    }

    protected abstract Cursor createCursor();

    protected abstract long getImageId(Cursor cursor);

    protected abstract BaseImage loadImageFromCursor(Cursor cursor);

    protected Uri contentUri(long id) {
        return ContentUris.withAppendedId(mBaseUri, id);
    }

    protected String sortOrder() {
        String order = mSort == SORT_ASCENDING ? " ASC" : " DESC";
        // Rows without a datetaken sort by date_modified, which is in seconds, times 1000, putting
        // both on one millisecond scale; _id breaks ties in the same direction. Example: datetaken
        // 0 and date_modified 5 give the key 5000.
        return "case ifnull(datetaken,0) when 0 then date_modified*1000 else datetaken end" + order + ", _id" + order;
    }

    private Cursor cursor() {
        if (mCursor == null) {
            mCursor = createCursor();
        }
        return mCursor;
    }

    @Override
    public int getCount() {
        Cursor c = cursor();
        // A null cursor counts as empty.
        return c == null ? 0 : c.getCount();
    }

    @Override
    public IImage getImageAt(int index) {
        Cursor c = cursor();
        // moveToPosition fails outside 0 to count-1, which yields null.
        return c != null && c.moveToPosition(index) ? loadImageFromCursor(c) : null;
    }

    @Override
    public void close() {
        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
        }
    }
}
