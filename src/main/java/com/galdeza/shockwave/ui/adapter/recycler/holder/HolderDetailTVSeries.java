/*
 * Shows a fixed "剧  集" heading above a horizontal strip of a series' episodes. bind takes the
 * item's title as the media id and its position as the total episode count, then passes both, with
 * the episode list, to the adapter. The adapter shows that count of cells rather than the list
 * size, and fills the positions past the end of the list with numbered placeholders. The strip
 * scrolls to an index saved in AppPreferences for the title. A click on title_layout opens
 * ProgramSeriesActivity with the same data.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.SeriesItem;
import com.galdeza.shockwave.ui.ProgramSeriesActivity;
import com.galdeza.shockwave.ui.adapter.recycler.item.SeriesListItem;
import com.galdeza.shockwave.ui.base.BaseActivity;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;
import com.galdeza.shockwave.util.AppPreferences;
import com.google.gson.Gson;

import java.util.List;

public class HolderDetailTVSeries extends HolderBase<SeriesListItem> {

    @BindView(R.id.recyclerview)
    public RecyclerView recyclerView;
    @BindView(R.id.view_title)
    protected TextView title;
    @BindView(R.id.view_more)
    protected View view_more;
    @BindView(R.id.view_more_text)
    protected TextView view_more_text;
    @BindView(R.id.next_image)
    protected ImageView next_image;
    private HolderDetailTVSeriesAdapter adapter;
    /**
     * The total episode count, read from the item's position. It can be larger than
     * seriesItems.size().
     */
    private int seriesCount = 0;
    /**
     * Holds the item's title, which is used as the media id for the adapter and the activity.
     */
    private String mediaId;
    private List<SeriesItem> seriesItems;

    public HolderDetailTVSeries(View view) {
        super(view);
        title.setText("剧  集");
        view_more.setVisibility(View.VISIBLE);
        view_more_text.setVisibility(View.VISIBLE);
        next_image.setVisibility(View.VISIBLE);
        adapter = new HolderDetailTVSeriesAdapter(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The context must be a BaseActivity, or the cast throws. The intent carries the values from
     * the last bind and uses request code 105. Before any bind, mediaId is null, the JSON comes
     * from a null list and count is 0.
     */
    @OnClick(R.id.title_layout)
    void toSeriesClick(View v) {
        ((BaseActivity) v.getContext()).startActivityForResult(new Intent(v.getContext(), ProgramSeriesActivity.class)
                .putExtra("mediaID", mediaId)
                .putExtra("jsonSeries", new Gson().toJson(seriesItems))
                .putExtra("count", seriesCount), 105);
    }

    @Override
    public void bind(SeriesListItem item) {
        seriesItems = item.getSeries();
        mediaId = item.getTitle();
        seriesCount = item.getPosition();
        adapter.replaceSeries(seriesItems, mediaId, seriesCount);
        // The preference key is "TV_Series_" plus the title, so a title "abc" reads
        // "TV_Series_abc".
        int currentIndex = AppPreferences.getInstance(context).getInt("TV_Series_" + item.getTitle());
        if (view_more_text != null) {
            // The label shows the total count from getPosition, not the number of episodes in the
            // list.
            view_more_text.setText(item.getPosition() + "");
        }
        recyclerView.scrollToPosition(currentIndex);
    }

    private static class HolderDetailTVSeriesAdapter extends BaseRecyclerAdapter<SeriesItem> {
        private String mediaId;
        /**
         * Stays 0 until replaceSeries runs, so an adapter that has never been filled shows no
         * cells.
         */
        private int itemCount = 0;

        public HolderDetailTVSeriesAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_tv_series_item, parent, false);
            return new HolderTVSeriesItem(view);
        }

        /**
         * Comes from replaceSeries instead of the data size. A smaller count hides the trailing
         * episodes, and a larger one adds placeholders.
         */
        @Override
        public int getItemCount() {
            return itemCount;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // When data is null or empty, no binding happens and the cell keeps whatever it showed
            // before.
            if (data != null && data.size() > 0) {
                // With itemCount 10 and 6 episodes, positions 6 to 9 get blank SeriesItems
                // numbered 7 to 10 and an empty media id.
                if (itemCount>data.size()&&position>data.size()-1){//有未更新的剧集
                    SeriesItem seriesItem = new SeriesItem();
                    seriesItem.setNumber(position+1);
                    ((HolderTVSeriesItem) holder).bindSeries(seriesItem, "");
                } else {
                    // This branch only runs for positions inside the list, because positions
                    // always stay below itemCount.
                    SeriesItem seriesItem = getItem(position);
                    ((HolderTVSeriesItem) holder).bindSeries(seriesItem, mediaId);
                }
            }

        }

        /**
         * Stores mediaId and itemCount first, then hands the list to the base class's replaceAll.
         */
        public void replaceSeries(List<SeriesItem> data, String mediaId, int itemCount) {
            this.mediaId = mediaId;
            this.itemCount = itemCount;
            super.replaceAll(data);
        }
    }

}
