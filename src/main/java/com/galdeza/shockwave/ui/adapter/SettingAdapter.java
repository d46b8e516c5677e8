/*
 * Shows a settings screen as a RecyclerView with four kinds of row. getItemViewType returns each
 * SettingContent's item type unchanged, and onCreateViewHolder inflates the matching layout for
 * it. onBindViewHolder then wires the row's controls to the listener: types 1 and 4 are on/off
 * switches, while types 2 and 3 report their item name when tapped. All four kinds share one
 * holder whose bindings are optional, and for rows after the first, a section header appears when
 * a row's letter differs from the previous row's.
 */
package com.galdeza.shockwave.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.SettingContent;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;

public class SettingAdapter extends BaseRecyclerAdapter<SettingContent> {
    private OnSettingItemClickListener listener;

    public SettingAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1 and 4 inflate the same switch layout and differ only in the callback attached at
        // bind time. Only types 1 to 4 are mapped to a layout.
        View view = null;
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.list_item_setting_notification, parent, false);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.list_item_config, parent, false);
                break;
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.list_item_setting_clear, parent, false);
                break;
            case 4:
                view = LayoutInflater.from(context).inflate(R.layout.list_item_setting_notification, parent, false);
                break;
        }
        return new SettingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final SettingViewHolder holder = (SettingViewHolder) viewHolder;
        final SettingContent item = getItem(i);
        // This switch must agree with getItemViewType, because the holder's layout was inflated
        // for that same type.
        switch (item.getItemType()) {
            case 1:
                holder.slipButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onSwitchToggle();
                    }
                });
                // itemContent holds the switch state as text. Only the exact string true shows the
                // open drawable; anything else, TRUE included, shows the closed one.
                if (item.getItemContent().equals("true")) {
                    holder.slipButton.setImageResource(R.drawable.switch_open);
                } else {
                    holder.slipButton.setImageResource(R.drawable.switch_close);
                }
                break;
            case 2:
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onItemSelected(item.getItemName());
                    }
                });
                // The divider shows only under the final row. Setting GONE everywhere else stops a
                // recycled holder from carrying it over.
                if (i == getItemCount() - 1) {
                    holder.bottom_divider.setVisibility(View.VISIBLE);
                } else {
                    holder.bottom_divider.setVisibility(View.GONE);
                }
                // Only the row whose name equals this fixed label shows its itemContent in desc.
                // Every other config row hides desc, so a recycled holder does not keep stale
                // text.
                if (item.getItemName().equals("新版本检测")) {
                    holder.desc.setVisibility(View.VISIBLE);
                    holder.desc.setText(item.getItemContent());
                } else {
                    holder.desc.setVisibility(View.GONE);
                }
                break;
            case 3:
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onItemSelected(item.getItemName());
                    }
                });
                holder.cacheSize.setText(item.getItemContent());
                break;
            case 4:
                holder.slipButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onOtherSwitchToggle();
                    }
                });
                if (item.getItemContent().equals("true")) {
                    holder.slipButton.setImageResource(R.drawable.switch_open);
                } else {
                    holder.slipButton.setImageResource(R.drawable.switch_close);
                }
                break;
        }
        // These lines run for every type, so each layout needs img and title. getItemIcon is used
        // as a drawable resource id.
        holder.img.setImageResource(item.getItemIcon());
        holder.title.setText(item.getItemName());
        // Rows are grouped by itemLetter. For example, letters A, A, B show the header on the
        // third row but hide it on the second.
        if (i > 0) {
            String last = getData().get(i - 1).getItemLetter();
            if (item.getItemLetter().equals(last)) {
                holder.catalog.setVisibility(View.GONE);
            } else {
                holder.catalog.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getItemType();
    }

    public class SettingViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_layout)
        RelativeLayout itemLayout;
        @BindView(R.id.slip_button)
        ImageView slipButton;
        @BindView(R.id.cache_size)
        TextView cacheSize;
        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.desc)
        TextView desc;
        @BindView(R.id.catalog)
        LinearLayout catalog;
        @BindView(R.id.bottom_divider)
        View bottom_divider;

        public SettingViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The switch callbacks pass no value, and the adapter never changes the drawn switch on its
     * own. The icon changes only when the item is bound again with new content.
     */
    public interface OnSettingItemClickListener {
        public void onSwitchToggle();

        public void onItemSelected(String item);

        public void onOtherSwitchToggle();
    }

    public void setListener(OnSettingItemClickListener listener) {
        this.listener = listener;
    }
}
