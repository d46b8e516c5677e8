/*
 * Shows the episodes of a series in a RecyclerView. The row count is the series' total episode
 * count, not the number of loaded SeriesItem entries. Rows past the loaded data show only their
 * episode number. setData supplies the items, the parent title and the total together.
 */
package com.galdeza.shockwave.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.SeriesItem;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderTVSeriesItem;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;

import java.util.List;

/**
 * 视频详情系列
 */
public class ProgramSeriesAdapter extends BaseRecyclerAdapter<SeriesItem> {
    /**
     * Row count returned by getItemCount; it is zero until setData, so nothing is shown before
     * then.
     */
    private int totalCount = 0;
    private String title;

    public ProgramSeriesAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_program_series_item, parent, false);
        return new HolderTVSeriesItem(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // With no loaded items, rows are left unbound even if totalCount is positive.
        if (data != null && data.size() > 0) {
            // 超出已加载数据的位置只显示集数
            if (totalCount > data.size() && i > data.size() - 1) {
                SeriesItem series = new SeriesItem();
                series.setNumber(i + 1);
                ((HolderTVSeriesItem) holder).bindSeriesWithMode(series, "", true);
            } else {
                ((HolderTVSeriesItem) holder).bindSeriesWithMode(getItem(i), title, true);
            }
        }
    }

    public void setData(List<SeriesItem> items, String parentTitle, int newTotalCount) {
        title = parentTitle;
        totalCount = newTotalCount;
        super.replaceAll(items);
    }

    /**
     * Returns the total instead of data.size(), so the list can be longer than the loaded items.
     */
    @Override
    public int getItemCount() {
        return totalCount;
    }

}
