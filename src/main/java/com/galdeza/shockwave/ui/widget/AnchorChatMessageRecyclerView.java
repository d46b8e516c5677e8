/*
 * RecyclerView that smooth-scrolls to a given position on request.
 */
package com.galdeza.shockwave.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Chat list of the anchor room; scrollToItem brings a new message into view.
 */
public class AnchorChatMessageRecyclerView extends RecyclerView {
    public AnchorChatMessageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void scrollToItem(int position) {
        // Negative positions, such as size minus one on an empty list, are ignored.
        if (position >= 0) {
            smoothScrollToPosition(position);
        }
    }
}
