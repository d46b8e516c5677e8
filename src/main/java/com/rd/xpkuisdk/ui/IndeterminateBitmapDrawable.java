/*
 * Wraps a bitmap so that its level fades it: levels 0 to 10000 map linearly onto alpha 0 to 255.
 */
package com.rd.xpkuisdk.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/** A bitmap whose opacity follows its level (0 to 10000), for the progress bar's fade. */
class IndeterminateBitmapDrawable extends BitmapDrawable {
    IndeterminateBitmapDrawable(Bitmap bitmap, Resources res) {
        super(res, bitmap);
    }

    /**
     * The cast means any drawable other than a BitmapDrawable throws ClassCastException.
     */
    static Bitmap toBitmap(Drawable drawable) {
        return ((BitmapDrawable) drawable).getBitmap();
    }

    @Override
    protected boolean onLevelChange(int level) {
        // Level 5000 gives 5000 * 255 / 10000 = 127.
        setAlpha(level * 255 / 10000);
        return true;
    }
}
