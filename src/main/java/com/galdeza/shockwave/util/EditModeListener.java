/*
 * Callbacks from an editable list: whether it still has items, and how many items are now
 * selected.
 */
package com.galdeza.shockwave.util;

/** Told by an editable list (downloads, uploads, short videos) about its items and selection. */
public interface EditModeListener {
    /** Whether the list still holds items. */
    void onDownloadStateChanged(boolean hasItems);

    void onSelectedCountChanged(int count);
}
