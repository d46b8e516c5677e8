/*
 * Holds the clip list for a DraggableGridView, in which a null entry is drawn as the add cell.
 * Selection is a position set by setSelected and by the end of a drag, and only the selected
 * non-null cell shows its delete button, and only while deleting is enabled. onReorder moves the
 * dragged entry within the list; the listener decides which clips are drawn as ext pictures and
 * receives delete taps by position.
 */
package com.rd.xpkuisdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rd.xpk.editor.modal.MediaObject;
import com.rd.xpkuisdk.R;
import com.rd.xpkuisdk.ui.DraggableGridView;
import com.rd.xpkuisdk.ui.ExtListItemView;

import java.util.ArrayList;

/**
 * The clips of the sort screen; a null item is the trailing "add" cell. The selected clip shows
 * a delete button.
 */
public class MediaListAdapter extends DraggableGridView.DragAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private final ArrayList<MediaObject> items = new ArrayList<>();
    private MediaListAdapterListener listener;
    /**
     * -1 matches no position, so no cell is selected.
     */
    private int selected = -1;
    private boolean deleteEnabled;

    public interface MediaListAdapterListener {
        boolean isExtPic(int index);

        void onDeleteItem(int index);
    }

    public MediaListAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    public void addItem(MediaObject item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void insertItem(int index, MediaObject item) {
        items.add(index, item);
        notifyDataSetChanged();
    }

    public void removeItem(MediaObject item) {
        // Removes the first equal entry; null removes the first add cell.
        items.remove(item);
        notifyDataSetChanged();
    }

    public MediaObject getMedia(int index) {
        return items.get(index);
    }

    /** A copy of the list, the add cell included. */
    public ArrayList<MediaObject> getMediaList() {
        // Changes to the returned list do not affect the adapter.
        return new ArrayList<>(items);
    }

    public void setListener(MediaListAdapterListener listener) {
        this.listener = listener;
    }

    public void setSelected(int index) {
        selected = index;
        notifyDataSetChanged();
    }

    public void setDeleteEnabled(boolean enabled) {
        deleteEnabled = enabled;
        notifyDataSetChanged();
    }

    @Override
    public void onDragEnd(int index) {
        setSelected(index);
    }

    @Override
    public void onReorder(int from, int to) {
        // Remove then insert at the target: with [A, B, C], moving from 0 to 2 gives [B, C, A].
        items.add(to, items.remove(from));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when clips are reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.x_rd_media_item, parent, false);
        ExtListItemView image = (ExtListItemView) view.findViewById(R.id.ivItemExt);
        MediaObject item = items.get(position);
        if (item == null) {
            image.setImageResource(android.R.drawable.ic_input_add);
        } else {
            image.setMedia(context, item, listener != null && listener.isExtPic(position));
        }
        View delete = view.findViewById(R.id.x_rd_iv_delete);
        delete.setVisibility(deleteEnabled && item != null && position == selected ? View.VISIBLE : View.GONE);
        // A new click listener is set on every bind so a recycled view deletes the row it now
        // shows.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteItem(position);
            }
        });
        // The selected state lets the item layout mark the current clip.
        view.setSelected(position == selected);
        return view;
    }
}
