/*
 * Supplies the overlay bitmap GL2Renderer reads on each normally rendered frame.
 */
package com.rd.recorder;

import android.graphics.Bitmap;

public interface ICustomData {
    Bitmap getBmp();
}
