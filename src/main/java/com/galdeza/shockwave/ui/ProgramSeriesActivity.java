/*
 * Shows every episode of a series in a five-column grid. It parses the "jsonSeries" extra with
 * Gson into SeriesItem objects and gives them, with "mediaID" and an episode count, to
 * ProgramSeriesAdapter.
 */
package com.galdeza.shockwave.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.SeriesItem;
import com.galdeza.shockwave.ui.adapter.ProgramSeriesAdapter;
import com.galdeza.shockwave.ui.base.BackBaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * All episodes of a series; a tap returns result 106 with the "position" (HolderTVSeriesItem).
 */
public class ProgramSeriesActivity extends BackBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_ui_activity_container);
        setToolbarTitle("选集");
        // Gson returns null for a missing or empty string. The count fallback below allows for
        // that, but the adapter then receives a null list.
        List<SeriesItem> series = new Gson().fromJson(getExtraString("jsonSeries"), new TypeToken<List<SeriesItem>>() {
        }.getType());
        ViewGroup container = (ViewGroup) findViewById(R.id.container);
        // The list layout is inflated without attaching, then added, so it takes its layout params
        // from the container.
        container.addView(LayoutInflater.from(this).inflate(R.layout.x_ui_list, container, false));
        RecyclerView list = (RecyclerView) container.findViewById(R.id.x_ui_list);
        // Five columns per row. For example, 12 episodes fill rows of 5, 5 and 2.
        list.setLayoutManager(new GridLayoutManager(this, 5));
        ProgramSeriesAdapter adapter = new ProgramSeriesAdapter(this);
        list.setAdapter(adapter);
        // The "count" extra wins when present. Otherwise the parsed list size is used, or 0 when
        // parsing gave null.
        adapter.setData(series, getExtraString("mediaID"), getExtraInt("count", series == null ? 0 : series.size()));
    }
}
