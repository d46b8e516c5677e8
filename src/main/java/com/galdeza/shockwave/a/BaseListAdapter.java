/*
 * Keeps the rows in items; subclasses supply getView.
 */
package com.galdeza.shockwave.a;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of items; subclasses draw the rows.
 */
public abstract class BaseListAdapter extends BaseAdapter {
    protected final List<Object> items = new ArrayList<>();

    /** Replaces the items when clear is true, otherwise appends them. */
    public void setItems(List<?> list, boolean clear) {
        // A null list with clear true empties the adapter. With clear false nothing changes, yet
        // the list still redraws.
        if (clear) {
            items.clear();
        }
        if (list != null) {
            items.addAll(list);
        }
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
        // The position serves as the id, so ids shift when items are inserted or removed.
        return position;
    }
}
