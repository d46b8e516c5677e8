/*
 * Shows wallet entries in a RecyclerView using the list_item_config row, with an icon, a title and
 * description text, and the bottom divider is always hidden. A tap on a row passes its adapter
 * position to the OnWalletItemListener. The catalog view is hidden only on the row at position 1.
 */
package com.galdeza.shockwave.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.MyWalletItem;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Desc: 我的钱包列表
 */
public class MyWalletAdapter extends BaseRecyclerAdapter<MyWalletItem> {

    private OnWalletItemListener listener;

    public MyWalletAdapter(Context context) {
        super(context);
    }

    public void setListener(OnWalletItemListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.list_item_config, parent, false);
        return new DiscoveryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DiscoveryViewHolder viewHolder = (DiscoveryViewHolder) holder;
        MyWalletItem item = getItem(position);

        // TextUtils.isEmpty also covers null, so Uri.parse always gets a string.
        viewHolder.mIcon.setImageURI(Uri.parse(TextUtils.isEmpty(item.getIcon()) ? "" : item.getIcon()));
        viewHolder.mTitle.setText(item.getTitle());
        viewHolder.count.setText(item.getDescription());
        viewHolder.bottom_divider.setVisibility(View.GONE);
        viewHolder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before any row is tapped, because it is called without
                // a null check.
                listener.onItemClick(position);
            }
        });
        // Both branches set the visibility, so a recycled holder never carries a hidden catalog
        // over from position 1; for example, the row at position 2 shows it again.
        if(position==1){
            viewHolder.catalog.setVisibility(View.GONE);
        }else {
            viewHolder.catalog.setVisibility(View.VISIBLE);
        }
    }

    public class DiscoveryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img)
        SimpleDraweeView mIcon;
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.desc)
        TextView count;
        @BindView(R.id.item_layout)
        View item_layout;
        @BindView(R.id.catalog)
        View catalog;
        @BindView(R.id.bottom_divider)
        View bottom_divider;

        public DiscoveryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnWalletItemListener {
        void onItemClick(int position);
    }
}
