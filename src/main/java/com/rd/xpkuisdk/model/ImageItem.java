/*
 * Wraps a gallery item for the picker grid; selected is a plain mutable flag for the grid to
 * toggle.
 */
package com.rd.xpkuisdk.model;

import com.rd.gallery.IImage;
import com.rd.gallery.IVideo;

/** A grid cell of the album: the media item and whether it is selected. */
public class ImageItem {
    public final IImage image;
    public final int id;
    public boolean selected;

    public ImageItem(IImage image) {
        this.image = image;
        // The gallery id is narrowed from long to int.
        this.id = (int) image.getId();
    }

    /**
     * Video or not is decided by the item's runtime type.
     */
    public boolean isVideo() {
        return image instanceof IVideo;
    }
}
