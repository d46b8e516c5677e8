/*
 * Lists discovery entries, inflating the shared config item layout for every row. Each row shows
 * icon, title and description. A section header appears when the row's letter differs from the row
 * before, and the bottom divider appears only on the last row. Binding the entry with one
 * particular title also shows a guide overlay anchored on its icon, at most once per adapter. A
 * tap passes the entry's title to the listener.
 */
package com.galdeza.shockwave.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.DiscoveryContent;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;
import com.galdeza.shockwave.ui.widget.guide.GuideView;

public class DiscoveryAdapter extends BaseRecyclerAdapter<DiscoveryContent> {
    /**
     * Must be set before any row is tapped, since onClick calls it without a check.
     */
    private OnDiscoveryItemClickListener clickListener;

    public DiscoveryAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnDiscoveryItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is ignored; every row uses the same layout.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_config, parent, false);
        return new DiscoveryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        DiscoveryViewHolder holder = (DiscoveryViewHolder) viewHolder;
        final DiscoveryContent content = getItem(position);
        // Row 0 has no predecessor, so its section header is always hidden. Row 1 with letter "B"
        // after "A" shows one, and row 2 with "B" after "B" does not.
        if (position > 0) {
            String letter = getData().get(position - 1).getItemLetter();
            if (content.getItemLetter().equals(letter)) {
                holder.catalog.setVisibility(View.GONE);
            } else {
                holder.catalog.setVisibility(View.VISIBLE);
            }
        } else {
            holder.catalog.setVisibility(View.GONE);
        }

        // Only the last row gets the divider; with 6 entries that is position 5.
        if (position == (getItemCount() - 1)) {
            holder.bottom_divider.setVisibility(View.VISIBLE);
        } else {
            holder.bottom_divider.setVisibility(View.GONE);
        }

        // The literal goes first so a null title compares false instead of throwing.
        if ("我要创作".equals(content.getTitle())) {
            showGuide(holder.mIcon);
        }
        holder.mIcon.setImageResource(content.getIcon());
        holder.mTitle.setText(content.getTitle());
        holder.desc.setText(content.getDesc());
        // The click reports the title of the content bound here, read at click time.
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(content.getTitle());
            }
        });
    }

    /**
     * Created on the first showGuide call and kept afterwards. Later binds of the same entry, for
     * example after scrolling, therefore show no guide again.
     */
    private GuideView guideView;

    /**
     * Builds an overlay on the given view with the discovery guide image, a circular shape,
     * placement to the right and a cancelable setting. It then shows the overlay, but only when no
     * guide has been built yet.
     */
    private void showGuide(View v) {
        if (guideView == null) {
            GuideView.GuideViewBuilder guideViewBuilder = GuideView.GuideViewBuilder.with(context);
            guideView = guideViewBuilder.target(v)
                    .image(R.drawable.guide_discovery)
                    .side(GuideView.GuideViewSide.RIGHT)
                    .shape(GuideView.GuideViewShape.CIRCULAR)
                    .range(55501, 56000)
                    .offset(50,-50)
                    .cancelable(true)
                    .build();
            guideView.show();
        }
    }


    public interface OnDiscoveryItemClickListener {
        void onItemClick(String itemName);
    }

    /**
     * Fields are filled by ButterKnife.bind through the matching generated binding class.
     */
    public class DiscoveryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_layout)
        View item_layout;
        @BindView(R.id.img)
        ImageView mIcon;
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.desc)
        TextView desc;
        @BindView(R.id.catalog)
        LinearLayout catalog;
        @BindView(R.id.bottom_divider)
        View bottom_divider;

        public DiscoveryViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
