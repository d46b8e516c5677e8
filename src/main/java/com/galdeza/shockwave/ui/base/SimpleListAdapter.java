/*
 * ListView adapter base over an in-memory list whose item ids are the positions and whose rows
 * come from a subclass's getView. Each add or remove notifies the whole data set.
 */
package com.galdeza.shockwave.ui.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class SimpleListAdapter<T> extends BaseAdapter {
    protected List<T> items = new ArrayList<>();

    /**
     * A null list throws from addAll.
     */
    public void addAll(List<T> item) {
        this.items.addAll(item);
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        // Removes only the first element equal to item; if none matches, the list is unchanged.
        this.items.remove(item);
        notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }
}
