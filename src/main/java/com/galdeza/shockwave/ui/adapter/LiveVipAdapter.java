/*
 * Lists VIP items, one row each, showing the item's title beside a fixed VIP icon with the bottom
 * divider hidden. A tap on a row sends its position to the ItemClickListener, which must be set
 * before any row is tapped.
 */
package com.galdeza.shockwave.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.VipListItem;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;

/**
 * Adapter for the list of VIP items.
 */
public class LiveVipAdapter extends BaseRecyclerAdapter<VipListItem> {

    /**
     * Receives the adapter position of a tapped row, not the item itself.
     */
    private ItemClickListener itemClickListener;

    public LiveVipAdapter(Context context) {
        super(context);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DiscoveryViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_config, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DiscoveryViewHolder viewHolder = (DiscoveryViewHolder) holder;
        VipListItem item = getItem(position);
        viewHolder.mTitle.setText(item.getTitle());
        viewHolder.img.setImageResource(R.drawable.ic_config_vip);
        // Hidden on every row, whatever its position.
        viewHolder.bottom_divider.setVisibility(View.GONE);
        viewHolder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured when this row was bound; tapping row 2 sends 2.
                itemClickListener.onItemClick(position);
            }
        });
    }

    /**
     * Holder filled by ButterKnife.bind; item_layout and bottom_divider are only clicked or
     * hidden, so they are held as plain View.
     */
    public class DiscoveryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.item_layout)
        View item_layout;
        @BindView(R.id.bottom_divider)
        View bottom_divider;

        public DiscoveryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
