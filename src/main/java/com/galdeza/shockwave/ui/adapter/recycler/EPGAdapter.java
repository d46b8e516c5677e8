/*
 * Lists a channel's program guide, choosing each row's layout from the TVLiveEPGItem getCurrent
 * value: 0, 1 and 2 select the over, live and soon layouts. Type-2 rows get a reserve holder,
 * which is given the channel id, name and logo stored through setChannelInfo. Binding a type-1 row
 * also writes its program name into the static PlayerActivity.currentProgramName, so that value
 * follows whichever type-1 row was bound most recently.
 */
package com.galdeza.shockwave.ui.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.TVLiveEPGItem;
import com.galdeza.shockwave.ui.PlayerActivity;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderEpg;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderEpgCompact;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderEpgReserve;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderEpgSimple;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;

public class EPGAdapter extends BaseRecyclerAdapter<TVLiveEPGItem> {
    private LayoutInflater inflater;
    /**
     * These stay null until setChannelInfo runs. HolderEpgReserve receives whatever they hold when
     * it is constructed, so call setChannelInfo before the list first creates type-2 rows.
     */
    private String channelId;
    private String channelName;
    private String channelLogo;

    public EPGAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // getCurrent doubles as the view type, so it must be 0, 1 or 2 to match a case below.
        return getItem(position).getCurrent();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HolderEpg holder = null;
        View v;
        switch (viewType) {
            case 0:
                v = inflater.inflate(R.layout.recycler_item_epg_over, parent, false);
                holder = new HolderEpgCompact(v);
                break;
            case 1:
                v = inflater.inflate(R.layout.recycler_item_epg_live, parent, false);
                holder = new HolderEpgSimple(v);
                break;
            case 2:
                v = inflater.inflate(R.layout.recycler_item_epg_soon, parent, false);
                holder = new HolderEpgReserve(v, channelId, channelName, channelLogo);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TVLiveEPGItem item = getItem(position);
        switch (getItemViewType(position)) {
            case 0:
                ((HolderEpg) holder).bind(item);
                break;
            case 1:
                ((HolderEpg) holder).bind(item);
                // Runs on every bind of a type-1 row, including rebinding after scrolling, not
                // only once per guide load.
                PlayerActivity.currentProgramName=item.getName();
                break;
            case 2:
                ((HolderEpg) holder).bind(item);
                break;
        }
    }


    /**
     * Only affects reserve holders created after this call.
     */
    public void setChannelInfo(String channelId,String channelName,String channelLogo){
        this.channelId=channelId;
        this.channelName=channelName;
        this.channelLogo=channelLogo;

    }
}
