/*
 * Shows one episode number in a series picker and reacts when the user chooses it. bindSeries
 * colours the number grey when the episode has no playable path, and highlights it when its
 * adapter position matches the index saved in preferences for this series. In result mode it also
 * sizes the number as a square cell. A tap on another playable episode either returns its position
 * to the calling activity or posts it on the event bus, depending on the mode set by
 * bindSeriesWithMode.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.SeriesItem;
import com.galdeza.shockwave.model.eventbus.EventSelectionSeries;
import com.galdeza.shockwave.ui.base.BaseActivity;
import com.galdeza.shockwave.util.AppPreferences;
import com.galdeza.shockwave.util.DensityUtil;
import com.galdeza.shockwave.util.DeviceUtils;

import de.greenrobot.event.EventBus;

/**
 * 电视剧系列
 */
public class HolderTVSeriesItem extends RecyclerView.ViewHolder {

    @BindView(R.id.title)
    protected TextView title;

    private Context context;

    private int selectedPosition;

    private String seriesKey;

    private SeriesItem series;

    private boolean returnResult;

    private int number;

    public HolderTVSeriesItem(View itemView) {
        super(itemView);
        context = itemView.getContext();
        ButterKnife.bind(this, itemView);
    }


    public void bindSeries(SeriesItem series, String seriesKey) {
        this.seriesKey = seriesKey;
        this.series = series;
        this.number = series.getNumber();
        // The saved index is read per series key on every bind, so the highlight follows the
        // stored value and not the holder's own history.
        this.selectedPosition = AppPreferences.getInstance(context).getInt("TV_Series_" + seriesKey);
        if (series.getVideoPath() != null && !series.getVideoPath().hasPath()) {
            title.setTextColor(Color.rgb(200, 200, 200));
        } else if (getAdapterPosition() == selectedPosition) {
            title.setTextColor(Color.rgb(255, 128, 128));
        } else {
            title.setTextColor(context.getResources().getColor(R.color.search_cancel_text_color));
        }
        if (returnResult) {
            // Fits five square cells across the narrower screen side. For a 1080 px side at
            // density 3: (1080 - 12) / 5 = 213, and 213 - 48 gives a side of 165 px.
            int width = (DeviceUtils.getMinScreenSize(context) - DensityUtil.dpToPx(context, 4.0f)) / 5 - DensityUtil.dpToPx(context, 16.0f);
            title.getLayoutParams().width = width;
            title.getLayoutParams().height = width;
        }
        title.setText("" + series.getNumber());
    }

    /**
     * returnResult stays set for later plain bindSeries calls, because only this method changes
     * it.
     */
    public void bindSeriesWithMode(SeriesItem series, String seriesKey, boolean returnResult) {
        this.returnResult = returnResult;
        bindSeries(series, seriesKey);
    }

    @OnClick(R.id.title)
    protected void onClick(View view) {
        // Taps on the highlighted episode, or on one without a playable path, are ignored.
        if (selectedPosition != getAdapterPosition() && series.getVideoPath() != null && series.getVideoPath().hasPath()) {
            if (returnResult) {
                final BaseActivity baseActivity = (BaseActivity) (view.getContext());
                // Result mode expects the view's context to be a BaseActivity; the chosen position
                // goes back under the key position with result code 106.
                baseActivity.setResult(106, baseActivity.getIntent().putExtra("position", getAdapterPosition()));
                baseActivity.finish();
            } else {
                EventBus.getDefault().post(new EventSelectionSeries(getAdapterPosition()));
            }
        }
    }
}
