/*
 * Loads videos from the Android media store and turns each cursor row into a VideoObject. It also
 * lists the buckets (folders) that hold videos. createCursor and loadVideoFromUri pick one of two
 * column projections, depending on whether the platform is Jelly Bean or later.
 * loadImageFromCursor then reads fixed column positions, so those indices must stay in step with
 * both arrays. whereClause filters rows by bucket, by DCIM path or not at all, and queryBucketIds
 * reuses it to group rows by bucket.
 */
package com.rd.gallery;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.rd.lib.utils.CoreUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;

@TargetApi(16)
public class VideoList extends BaseImageList {
    public static final String[] VIDEO_PROJECTION = new String[]{"_id", "_data", "datetaken", "title", "mini_thumb_magic", "mime_type", "date_modified", "duration", "artist", "tags", "latitude", "longitude", "bucket_display_name", "resolution", "_size"};
    /**
     * Matches the shorter projection column for column, plus width and height at positions 15 and
     * 16.
     */
    public static final String[] VIDEO_PROJECTION_JELLY_BEAN = new String[]{"_id", "_data", "datetaken", "title", "mini_thumb_magic", "mime_type", "date_modified", "duration", "artist", "tags", "latitude", "longitude", "bucket_display_name", "resolution", "_size", "width", "height"};

    @Override
    protected long getImageId(final Cursor cursor) {
        // Column 0 is _id in both projections.
        return cursor.getLong(0);
    }

    @Override
    protected BaseImage loadImageFromCursor(final Cursor cursor) {
        return loadImageFromCursor(this, this.mContentResolver, this.contentUri(cursor.getLong(0)), cursor);
    }

    protected static BaseImage loadImageFromCursor(final BaseImageList list, final ContentResolver contentResolver, final Uri uri, final Cursor cursor) {
        BaseImage baseImage;
        // A closed cursor yields null instead of throwing on the column reads below.
        if (cursor.isClosed()) {
            baseImage = null;
        } else {
            final long id = cursor.getLong(0);
            final String dataPath = cursor.getString(1);
            long dateTaken = cursor.getLong(2);
            // When datetaken is 0, date_modified (in seconds) is used instead, scaled to
            // milliseconds; for example, 1500000000 becomes 1500000000000.
            if (dateTaken == 0L) {
                dateTaken = cursor.getLong(6) * 1000L;
            }
            final String title = cursor.getString(3);
            final String mimeType = cursor.getString(5);
            String displayTitle = title;
            // A null or empty title falls back to the file path, so the display title is only
            // empty if the path is too.
            if (displayTitle == null || displayTitle.length() == 0) {
                displayTitle = dataPath;
            }
            final long duration = cursor.getLong(7);
            final String artist = cursor.getString(8);
            int width = 0;
            int height = 0;
            // On older platforms, width and height stay 0 because the shorter projection has no
            // columns 15 or 16.
            if (CoreUtils.hasJellyBean()) {
                width = cursor.getInt(15);
                height = cursor.getInt(16);
            }
            baseImage = new VideoObject(list, contentResolver, id, cursor.getPosition(), uri, dataPath, mimeType, dateTaken, displayTitle, duration, artist, cursor.getString(9), cursor.getDouble(10), cursor.getDouble(11), cursor.getString(12), cursor.getString(13), cursor.getLong(14), true, width, height);
        }
        return baseImage;
    }

    public static IVideo loadVideoFromUri(final ContentResolver contentResolver, final Uri uri) {
        IVideo video;
        final Cursor query = MediaStore.Images.Media.query(contentResolver, uri, CoreUtils.hasJellyBean() ? VideoList.VIDEO_PROJECTION_JELLY_BEAN : VideoList.VIDEO_PROJECTION);
        if (query != null) {
            if (query.moveToFirst()) {
                // The video belongs to no list, so the list is null. It is built before the cursor
                // closes, and the result is null if the query finds no row.
                video = (IVideo) loadImageFromCursor(null, contentResolver, uri, query);
            } else {
                video = null;
            }
            query.close();
        } else {
            video = null;
        }
        return video;
    }

    /**
     * A set bucket id takes precedence over b. The clause "1" matches every row.
     */
    protected String whereClause(final boolean b) {
        String s;
        if (this.mBucketId != null) {
            s = new StringBuilder("bucket_id = '").append(this.mBucketId).append("'").toString();
        } else if (b) {
            // Matches paths that start with the generateDCIM() prefix, or that contain the DCIM
            // directory name anywhere. The literal DCIM is used if the constant is empty.
            s = new StringBuilder("_data like '").append(ImageManager.generateDCIM()).append("%' OR  ").append("_data").append(" like '%").append(TextUtils.isEmpty((CharSequence)Environment.DIRECTORY_DCIM) ? "DCIM" : Environment.DIRECTORY_DCIM).append("%'").toString();
        } else {
            s = "1";
        }
        return s;
    }

    protected String[] whereClauseArgs() {
        return null;
    }

    @Override
    protected Cursor createCursor() {
        return MediaStore.Images.Media.query(this.mContentResolver, this.mBaseUri, CoreUtils.hasJellyBean() ? VideoList.VIDEO_PROJECTION_JELLY_BEAN : VideoList.VIDEO_PROJECTION, this.whereClause(false), this.whereClauseArgs(), this.sortOrder());
    }

    public VideoList(final ContentResolver contentResolver, final Uri uri, final int n, final String s, final boolean b) {
        super(contentResolver, uri, n, s, b);
    }

    @Override
    public HashMap<String, String> getBucketIds() {
        return this.queryBucketIds(false);
    }

    @Override
    public HashMap<String, String> getDCIMBucketIds() {
        return this.queryBucketIds(true);
    }

    private HashMap<String, String> queryBucketIds(final boolean b) {
        // Appending ") GROUP BY 1,(2" closes the parenthesis the provider puts around the
        // selection. Rows are then grouped by the first two projected columns, with the bucket
        // holding the newest datetaken first.
        final Cursor query = MediaStore.Images.Media.query(this.mContentResolver, this.mBaseUri, VideoList.PROJECTION_BUCKET, new StringBuilder(String.valueOf(this.whereClause(b))).append(") GROUP BY 1,(2").toString(), this.whereClauseArgs(), "MAX(datetaken) DESC");
        try {
            // A LinkedHashMap keeps the newest-first order. Duplicate keys keep their first
            // position but take the later value.
            final LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
            while (query.moveToNext()) {
                linkedHashMap.put(query.getString(0), query.getString(1));
            }
            return linkedHashMap;
        } finally {
            // The cursor is closed even if reading a row throws.
            query.close();
        }
    }
}
