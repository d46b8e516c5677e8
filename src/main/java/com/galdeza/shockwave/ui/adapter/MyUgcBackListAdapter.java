/*
 * Lists Program entries in a RecyclerView, using the short video row layout with
 * HolderMyUgcBackList, which receives the item, its position and the listener. When a listener is
 * set, binding the last row tells it that the end of the list has been reached.
 */
package com.galdeza.shockwave.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderMyUgcBackList;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;

public class MyUgcBackListAdapter extends BaseRecyclerAdapter<Program> {

    private OnUgcItemListener listener;

    public MyUgcBackListAdapter(Context context) {
        super(context);
    }

    public void setListener(OnUgcItemListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_my_short_video, parent, false);
        return new HolderMyUgcBackList(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((HolderMyUgcBackList) holder).bindItem(getItem(position),position,listener);
        // This runs on every bind of the final position, for example position 9 of 10 items, so
        // scrolling back to that row fires it again.
        if (position == getItemCount() - 1) {
            if (listener != null) {
                listener.onLastItemBound();
            }
        }
    }

    public interface OnUgcItemListener {
        void onItemClick(Program item);

        void onLastItemBound();
    }
}
