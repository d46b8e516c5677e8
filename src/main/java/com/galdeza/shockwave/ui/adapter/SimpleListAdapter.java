/*
 * Base for ListView-style adapters that keep rows in the protected items list, use the position as
 * the row id, and leave getView to subclasses. Loading goes through addAll, which appends, by
 * default empties the caller's collection, and always ends with notifyDataSetChanged.
 */
package com.galdeza.shockwave.ui.adapter;

import android.util.Log;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class SimpleListAdapter<T> extends BaseAdapter {

	protected List<T> items = new ArrayList<T>();
	private int reserved = 0;

	public SimpleListAdapter() {
	}

	public SimpleListAdapter(List<T> items) {
		if (items != null) {
			addAll(items);
		}
	}

	@Override
	public int getCount() {
		return items != null && items.size() > 0 ? items.size() : 0;
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the live backing list, so edits made through it skip notifyDataSetChanged.
	 */
	public List<T> getItems() {
		return items;
	}

	public void addAll(Collection<T> collection) {
		addAll(collection, true);
	}

	/**
	 * Appends in iteration order; with clearSource true the source is emptied afterwards, so a
	 * caller holding it sees it empty. An unmodifiable source only logs a warning. Null or empty
	 * input adds nothing but still notifies.
	 */
	public void addAll(Collection<T> collection, boolean clearSource) {
		if(collection != null && !collection.isEmpty()) {
			for(T elem : collection) {
				items.add(elem);
			}
			if(clearSource) {
				// try to clear original list, but don't blow up if we can't.
				try {
					collection.clear();
				} catch (UnsupportedOperationException e) {
					Log.w(getClass().getSimpleName(), "UnsupportedOperationException", e);
				}
			}
		}
		notifyDataSetChanged();
	}

    /**
     * Clears first, so a null or empty collection leaves the adapter empty.
     */
    public void replaceAll(Collection<T> collection, boolean clearSource) {
        items.clear();
        addAll(collection, clearSource);
    }
}
