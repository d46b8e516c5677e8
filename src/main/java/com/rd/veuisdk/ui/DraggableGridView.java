/*
 * Groups the adapter and long-press listener types that a draggable grid relies on; the class
 * itself holds no state.
 */
package com.rd.veuisdk.ui;

import android.view.View;
import android.widget.BaseAdapter;

/**
 * What the re-arranging grid (DraggableAddGridView) is fed and what it reports.
 */
public class DraggableGridView {
    /** An adapter whose items can be re-arranged. */
    public abstract static class RearrangeListAdapater extends BaseAdapter {
        /**
         * Returns getCount(), the adapter's item total.
         */
        public int getItemCount() {
            return getCount();
        }

        /** The item at index was touched to be dragged. */
        public abstract void onTouched(int index);

        /** Moves the item at from to to. */
        public abstract void onRearrange(int from, int to);
    }

    /**
     * Reports a long press on an item by its index and view, and reports when that press is
     * cancelled.
     */
    public interface onLonglistener {
        void onLong(int index, View view);

        void onCancel();
    }
}
