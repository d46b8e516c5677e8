/*
 * Mixes banner rows and anchor live rows in one list whose entries are all Program objects. Each
 * Program's getRecyclerViewItemType() picks the row kind. Type 1 gets a HolderAnchorListBanner,
 * bound with the entry cast to BannerBaseItem. Any other value gets a HolderAnchorLiveList, bound
 * with the Program and its position and given the ItemActionListener.
 */
package com.galdeza.shockwave.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderAnchorListBanner;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderAnchorLiveList;
import com.galdeza.shockwave.ui.adapter.recycler.item.BannerBaseItem;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;

public class AnchorLiveListAdapter extends BaseRecyclerAdapter {

    /**
     * Routing getItem through getProgram makes every access cast to Program, so an entry of
     * another type throws ClassCastException.
     */
    @Override
    public Object getItem(int position) {
        return getProgram(position);
    }

    public AnchorLiveListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is handed over when a holder is created. setItemClickListener must
        // therefore be called before holders are created, or those holders keep a null listener.
        return viewType == 1 ? new HolderAnchorListBanner(LayoutInflater.from(context).inflate(R.layout.recycler_item_anchor_banner, parent, false)) :
                new HolderAnchorLiveList(LayoutInflater.from(context).inflate(R.layout.list_item_anchor_live, parent, false), itemClickListener);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Type-1 entries are cast from Program to BannerBaseItem, so they must be instances of
        // both.
        if (getItemViewType(position) == 1) {
            ((HolderAnchorListBanner) viewHolder).bindData((BannerBaseItem) getProgram(position));
        } else {
            ((HolderAnchorLiveList) viewHolder).bindProgram(getProgram(position), position);
        }
    }

    public Program getProgram(int position) {
        return (Program) super.getItem(position);
    }

    @Override
    public int getItemViewType(int position) {
        return getProgram(position).getRecyclerViewItemType();
    }

    private HolderAnchorLiveList.ItemActionListener itemClickListener;

    public void setItemClickListener(HolderAnchorLiveList.ItemActionListener listener) {
        this.itemClickListener = listener;
    }
}
