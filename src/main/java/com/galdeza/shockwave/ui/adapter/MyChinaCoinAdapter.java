/*
 * Lists ChinaCoinDetailInfo entries in a RecyclerView, where each list_item_china_coin row shows
 * the info text, the time and the coin count. Binding the final row calls the registered
 * OnLastItemBoundListener, which tells the owner that the end of the list has come into view.
 */
package com.galdeza.shockwave.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.ChinaCoinDetailInfo;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;

public class MyChinaCoinAdapter extends BaseRecyclerAdapter<ChinaCoinDetailInfo> {

    /**
     * This must be set before the last row is bound, because onBindViewHolder calls it without a
     * null check.
     */
    private OnLastItemBoundListener listener;

    public void setListener(OnLastItemBoundListener listener) {
        this.listener = listener;
    }

    public MyChinaCoinAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.list_item_china_coin, parent, false);
        return new ChinaCoinViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChinaCoinViewHolder viewHolder = (ChinaCoinViewHolder) holder;
        ChinaCoinDetailInfo item = getItem(position);
        viewHolder.name.setText(item.getInfo());
        viewHolder.time.setText(item.getTime());
        viewHolder.count.setText(item.getCnCoin());
        // This fires on every bind of the final position, so scrolling that row off and back on
        // calls the listener again; with 5 items it fires at position 4.
        if (position == getItemCount() - 1) {
            listener.onLastItemBound();
        }
    }


    public class ChinaCoinViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.count)
        TextView count;

        public ChinaCoinViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills name, time and count from itemView through the matching
            // ViewBinding class.
            ButterKnife.bind(this, itemView);
        }
    }


    public interface OnLastItemBoundListener {
        void onLastItemBound();
    }

}
