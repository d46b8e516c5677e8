/*
 * Recycler adapter base that keeps its items in a list and pairs each change with a RecyclerView
 * notification. Single inserts, updates and removals notify by position, while bulk adds,
 * replacement and clearing notify the whole set.
 */
package com.galdeza.shockwave.ui.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected List<T> data;


    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    /**
     * Returns the live list, so callers that change it directly must notify the adapter
     * themselves.
     */
    public List<T> getData() {
        return data;
    }

    //添加单条数据
    public void addItem(T item) {
        if (item != null) {
            // Appending at size() makes the notified position the new last index; with three items
            // it is 3.
            int position = data.size();
            data.add(position, item);
            notifyItemInserted(position);
        }
    }

    //添加新数据
    public void addAll(List<T> items) {
        if (items != null) {
            data.addAll(items);
            notifyDataSetChanged();
        }
    }

    public boolean containsAll(List<T> items) {
        return data.containsAll(items);
    }

    //更新指定位置的数据
    public void setItem(T item, int position) {
        // Null items are ignored, and an out-of-range position throws from List.set before any
        // notification.
        if (item != null) {
            data.set(position, item);
            notifyItemChanged(position);
        }
    }

    //全部替换
    public void replaceAll(List<T> items) {
        if (items != null) {
            data.clear();
            data.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * An out-of-range position throws before anything is notified.
     */
    public void removeItem(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void clearItems() {
        data.clear();
        notifyDataSetChanged();
    }

    // 返回item
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
