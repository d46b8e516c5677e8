/*
 * Shows a list of lists: the first row hands its list to HolderCatItem and every later row hands
 * its list to HolderZhuBo. getItemViewType maps position 0 to type 0 and all others to type 1,
 * onCreateViewHolder inflates a separate layout and holder class for each type, and
 * onBindViewHolder picks the binding by the holder's class.
 */
package com.galdeza.shockwave.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderCatItem;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderZhuBo;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;

import java.util.List;

/**
 * Adapter showing a category row first, followed by host rows.
 */
public class HotCharacterAdapter extends BaseRecyclerAdapter<List<?>> {

    public HotCharacterAdapter(Context context) {
        super(context);
    }

    public boolean isCatPosition(int position) {
        return position == 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Any type other than 0 gets the host-row layout and HolderZhuBo.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.cat_item_recycler, parent, false);
            viewHolder = new HolderCatItem(context, view);
        } else {
            View view = inflater.inflate(R.layout.zhu_bo_layout, parent, false);
            viewHolder = new HolderZhuBo(context, view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Each item is passed on as a raw List, so its element types are not checked here.
        if (viewHolder instanceof HolderCatItem) {
            List programs = (List) getItem(position);
            ((HolderCatItem) viewHolder).setItems(programs);
        } else if (viewHolder instanceof HolderZhuBo) {
            List programs = (List) getItem(position);
            ((HolderZhuBo) viewHolder).setPrograms(programs);
        }

    }

    @Override
    public int getItemViewType(int position) {
        return isCatPosition(position) ? 0 : 1;
    }
}
