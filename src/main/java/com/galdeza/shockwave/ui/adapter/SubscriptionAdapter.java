/*
 * Shows subscription items as fixed-size image tiles with a title. It sizes every image from the
 * screen once and forwards clicks by position to a listener set with setListener.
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
import com.galdeza.shockwave.dao.SubscriptionItem;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;
import com.galdeza.shockwave.util.DensityUtil;
import com.galdeza.shockwave.util.DeviceUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class SubscriptionAdapter extends BaseRecyclerAdapter<SubscriptionItem> {
    private OnItemClickListener listener;
    /**
     * Tile width in pixels, computed once in the constructor and reused on every bind.
     */
    private int itemWidth = 0;

    public SubscriptionAdapter(Context context) {
        super(context);
        // Splits the smaller screen side, less 12dp, into three columns and takes 8dp off each.
        // With a 1080px side and dpToPx giving 36 for 12dp and 24 for 8dp, that is (1080 - 36) / 3
        // - 24 = 324.
        itemWidth = (DeviceUtils.getMinScreenSize(context) - DensityUtil.dpToPx(context, 12.0F)) / 3 - DensityUtil.dpToPx(context, 8.0F);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubscriptionViewHolder(
                LayoutInflater.from(context).inflate(R.layout.subscription_layout_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        SubscriptionAdapter.SubscriptionViewHolder holder = (SubscriptionAdapter.SubscriptionViewHolder) viewHolder;
        final SubscriptionItem item = getItem(position);
        holder.image.getLayoutParams().width = itemWidth;
        // Height keeps a 113:74 width-to-height ratio in integer math, so a 324px width gives 324
        // * 74 / 113 = 212.
        holder.image.getLayoutParams().height = itemWidth * 74 / 113;
        // A null or empty image string is parsed as an empty string instead.
        holder.image.setImageURI(Uri.parse(TextUtils.isEmpty(item.getImg()) ? "" : item.getImg()));
        holder.title.setText(item.getTitle());
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be set before any click, and it receives the position captured
                // when this row was bound.
                listener.onItemClick(position);
            }
        });
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class SubscriptionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.subscription_item)
        View itemLayout;
        @BindView(R.id.subscription_item_image)
        SimpleDraweeView image;
        @BindView(R.id.subscription_item_text)
        TextView title;

        public SubscriptionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
