/*
 * Runs a drag in three steps. A long press records the start index and hands the cell view to the
 * GridDragListener. The screen then feeds the finger position to onDragPosition, which updates the
 * drop index. onDragEnd moves the clip in the adapter and in addItems, then clears both indices.
 * setMediaAdapter must run before any drag, since both later steps call the adapter.
 */
package com.rd.xpkuisdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.rd.xpkuisdk.adapter.MediaListAdapter;

import java.util.ArrayList;

/**
 * The clip grid of the sort screen: a long press lifts a clip, and dropping it moves it there.
 */
public class DraggableGridView extends GridView {
    private GridDragListener gridDragListener;
    private MediaListAdapter adapter;
    private ArrayList<AddItem> addItems;
    private boolean dragEnabled;
    /**
     * -1 means no drag; dragIndex and dropIndex are set together and cleared together.
     */
    private int dragIndex = -1;
    private int dropIndex = -1;

    /** An adapter whose items can be moved by dragging. */
    public abstract static class DragAdapter extends BaseAdapter {
        public int getItemCount() {
            return getCount();
        }

        /** The dragged item at index was let go. */
        public abstract void onDragEnd(int index);

        /** Moves the item at from to to. */
        public abstract void onReorder(int from, int to);
    }

    public interface DragListener {
        void onDragStart(int index, View view);

        void onDragEnd();
    }

    public interface GridDragListener {
        void onDragStart(int downIndex, View view);

        void onDragStop();
    }

    public DraggableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the long press unconsumed, so no drag starts while
                // dragging is off or no one listens.
                if (!dragEnabled || gridDragListener == null) {
                    return false;
                }
                dragIndex = position;
                // Starts equal to dragIndex, so a release without moving reorders nothing.
                dropIndex = position;
                gridDragListener.onDragStart(position, view);
                return true;
            }
        });
    }

    public void setGridDragListener(GridDragListener listener) {
        gridDragListener = listener;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    public void setItemDimensions(int widthId, int heightId) {
        setColumnWidth(getResources().getDimensionPixelSize(widthId));
        // Spacing is a tenth of the height dimension, e.g. 120 px gives 12 px.
        setVerticalSpacing(getResources().getDimensionPixelSize(heightId) / 10);
    }

    public void setMediaAdapter(MediaListAdapter adapter) {
        this.adapter = adapter;
        setAdapter(adapter);
    }

    /** 1 lays the clips out in as many columns as fit, otherwise in one row. */
    /** The transitions kept in step with the clips: each moves with the clip it belongs to. */
    public void setAddItems(ArrayList<AddItem> addItems) {
        this.addItems = addItems;
    }

    public void setMode(int mode) {
        // Any value other than 1 gives a single column.
        setNumColumns(mode == 1 ? AUTO_FIT : 1);
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /** The dragged clip is over (x, y) of the screen's drag layer. */
    public void onDragPosition(int x, int y) {
        int[] here = new int[2];
        getLocationInWindow(here);
        // y is shifted by the grid's top in the window so pointToPosition gets grid coordinates; x
        // is passed on unchanged.
        int position = pointToPosition(x, y - here[1]);
        // Positions off any cell keep the last drop index, and the last cell is never a target:
        // with 6 items, only 0 to 4 can be chosen.
        if (position != INVALID_POSITION && position < adapter.getCount() - 1) {
            dropIndex = position;
        }
    }

    public void onDragEnd() {
        // Adapter first, then addItems the same way. Dragging 0 onto 2 removes entry 0 and inserts
        // it at 2, so the old entries 1 and 2 move to 0 and 1. addItems moves only when both
        // indices fall inside it.
        if (dragIndex != -1 && dropIndex != dragIndex) {
            adapter.onReorder(dragIndex, dropIndex);
            if (addItems != null && dragIndex < addItems.size() && dropIndex < addItems.size()) {
                addItems.add(dropIndex, addItems.remove(dragIndex));
            }
        }
        // Called whenever a drag was active, even when the clip did not move.
        if (dragIndex != -1) {
            adapter.onDragEnd(dropIndex);
        }
        if (gridDragListener != null) {
            gridDragListener.onDragStop();
        }
        // After the reset, a further onDragEnd without a new long press only notifies the
        // listener.
        dragIndex = -1;
        dropIndex = -1;
    }
}
