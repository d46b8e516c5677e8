/*
 * setMedia decodes the clip's thumbnail synchronously on the calling thread and keeps the bitmap
 * for getBitmap. Text pictures get padding, and the coloured background shows through it as a
 * frame.
 */
package com.rd.xpkuisdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.rd.xpk.editor.modal.MediaObject;
import com.rd.xpk.editor.modal.VideoObject;

/**
 * A clip's thumbnail in the sort grid; text pictures get a coloured frame.
 */
public class ExtListItemView extends ImageView {
    private Bitmap bitmap;

    public ExtListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setMedia(Context context, MediaObject media, boolean extPic) {
        String path = media.getMediaFilePath();
        if (media instanceof VideoObject) {
            // Platform frame grab of the video; it returns null when no frame can be read.
            bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of the width and height, a sixteenth of the pixels.
            options.inSampleSize = 4;
            bitmap = BitmapFactory.decodeFile(path, options);
        }
        setImageBitmap(bitmap);
        // Frame width from screen density: 480 dpi gives 6 px and 160 dpi gives 2 px; other clips
        // get no frame.
        int frame = extPic ? context.getResources().getDisplayMetrics().densityDpi / 80 : 0;
        setPadding(frame, frame, frame, frame);
        setBackgroundColor(extPic ? Color.YELLOW : Color.TRANSPARENT);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
