/*
 * Lists hot search keywords under a SearchHeaderView header. The view type equals the position, so
 * only position 0 builds the header and every other position gets a keyword row. Keyword rows read
 * data at their own position, so entry 0 of the data is never shown as a keyword. Tapping a
 * keyword posts an EventSearchItemClick on the default EventBus rather than calling a listener.
 */
package com.galdeza.shockwave.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.eventbus.EventSearchItemClick;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;
import com.galdeza.shockwave.ui.view.SearchHeaderView;

import de.greenrobot.event.EventBus;

/**
 * 热门搜索
 */
public class SearchFragmentAdapter extends BaseRecyclerAdapter<String> {


    public SearchFragmentAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // The header view is built in code instead of being inflated from a layout.
            return new HeaderViewHolder(new SearchHeaderView(context));
        }
        View itemView = LayoutInflater.from(context).inflate(
                R.layout.list_item_search_hot, parent, false);
        return new SearchHotViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The header is given the full row count, including its own row.
        if (position == 0) {
            ((HeaderViewHolder) holder).headerView.setItemCount(getItemCount());
        } else {
            ((SearchHotViewHolder) holder).hotKeyName.setText(data.get(position));
            ((SearchHotViewHolder) holder).hotKeyNum.setText("" + position);
            ((SearchHotViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keyword is read again from data at the captured position when the tap
                    // happens.
                    EventBus.getDefault().post(new EventSearchItemClick(data.get(position)));
                }
            });
            // The top three keywords get their own badge with white text. From the fourth on, the
            // generic badge uses the config gray color, e.g. position 4 shows "4" in gray.
            if (position == 1) {
                setHotNumStyle(((SearchHotViewHolder) holder).hotKeyNum, R.drawable.search_hot_num_1, Color.WHITE);
            } else if (position == 2) {
                setHotNumStyle(((SearchHotViewHolder) holder).hotKeyNum, R.drawable.search_hot_num_2, Color.WHITE);
            } else if (position == 3) {
                setHotNumStyle(((SearchHotViewHolder) holder).hotKeyNum, R.drawable.search_hot_num_3, Color.WHITE);
            } else {
                setHotNumStyle(((SearchHotViewHolder) holder).hotKeyNum, R.drawable.search_hot_num_4,
                        context.getResources().getColor(R.color.config_gray_color));
            }
        }

    }

    /**
     * Sets both badge and text color each time, because a recycled row may carry another rank's
     * style.
     */
    private void setHotNumStyle(TextView tv, int rid, int color) {
        tv.setBackgroundResource(rid);
        tv.setTextColor(color);
    }

    /**
     * Returning the position makes every row its own view type, so rows are never recycled across
     * positions. It also lets onCreateViewHolder pick the header for position 0.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Keeps a typed reference to the header so binding can call setItemCount without casting
     * itemView.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        SearchHeaderView headerView;

        public HeaderViewHolder(SearchHeaderView itemView) {
            super(itemView);
            this.headerView = itemView;
        }
    }

    class SearchHotViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.hot_key_name)
        TextView hotKeyName;
        @BindView(R.id.hot_key_num)
        TextView hotKeyNum;
        @BindView(R.id.item_layout)
        RelativeLayout itemLayout;

        public SearchHotViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
