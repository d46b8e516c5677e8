/*
 * Shows the shake history as a vertical RecyclerView. The shared list layout is inflated into the
 * activity's container.
 */
package com.galdeza.shockwave.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.adapter.ShakeHistoryAdapter;
import com.galdeza.shockwave.ui.base.BackBaseActivity;

public class ShakeHistoryActivity extends BackBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_ui_activity_container);
        setToolbarTitle("摇一摇历史");
        ViewGroup container = (ViewGroup) findViewById(R.id.container);
        // Inflating with the container as parent but attachToRoot false gives the list the
        // container's layout params. The explicit addView then attaches it once.
        container.addView(LayoutInflater.from(this).inflate(R.layout.x_ui_list, container, false));
        RecyclerView list = (RecyclerView) container.findViewById(R.id.x_ui_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives only the context. No list data is passed from this activity.
        list.setAdapter(new ShakeHistoryAdapter(this));
    }
}
