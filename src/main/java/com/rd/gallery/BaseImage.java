/*
 * Holds one media store row's values, built by a list from its cursor. Only width and height stay
 * writable, so the list or a subclass fills them after construction, and both read 0 when never
 * set. isValid checks the disk at call time rather than the stored row.
 */
package com.rd.gallery;

import android.content.ContentResolver;
import android.net.Uri;

/** A media store row: the columns every picture and video has. */
public class BaseImage implements IImage {
    protected final BaseImageList mContainer;
    protected final ContentResolver mContentResolver;
    protected final long mId;
    /**
     * Cursor position the row was read from.
     */
    protected final int mIndex;
    protected final Uri mUri;
    protected final String mDataPath;
    protected final String mMimeType;
    protected final long mDateTaken;
    protected final String mTitle;
    protected int mWidth;
    protected int mHeight;

    protected BaseImage(BaseImageList container, ContentResolver cr, long id, int index, Uri uri, String dataPath,
                        String mimeType, long dateTaken, String title) {
        mContainer = container;
        mContentResolver = cr;
        mId = id;
        mIndex = index;
        mUri = uri;
        mDataPath = dataPath;
        mMimeType = mimeType;
        mDateTaken = dateTaken;
        mTitle = title;
    }

    @Override
    public long getId() {
        return mId;
    }

    @Override
    public Uri getUri() {
        return mUri;
    }

    @Override
    public String getDataPath() {
        return mDataPath;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getMimeType() {
        return mMimeType;
    }

    @Override
    public long getDateTaken() {
        return mDateTaken;
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public boolean isValid() {
        // A null path, or a file removed after the query, gives false.
        return mDataPath != null && new java.io.File(mDataPath).exists();
    }
}
