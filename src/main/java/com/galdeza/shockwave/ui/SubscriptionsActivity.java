/*
 * Edits which channels appear as home tabs and in what order. Two grid adapters hold the selected
 * and unselected SubscriptionItems, and taps move items between them. Nothing is written until
 * finish, which saves both lists and returns result 102.
 */
package com.galdeza.shockwave.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.dao.SubscriptionItem;
import com.galdeza.shockwave.ui.adapter.SubscriptionAdapter2;
import com.galdeza.shockwave.ui.base.BackBaseActivity;
import com.galdeza.shockwave.util.SubscriptionUtil;

import java.util.List;

/**
 * Edits the home tabs: a tap moves a channel between 我的频道 and 更多频道 (the first tab stays);
 * on leaving, order and selection are saved and HomeFragment gets result 102.
 */
public class SubscriptionsActivity extends BackBaseActivity {
    /**
     * These are the in-memory working copies. They are saved only in finish.
     */
    private SubscriptionAdapter2 selectedAdapter;
    private SubscriptionAdapter2 unselectedAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_ui_activity_subscriptions);
        setToolbarTitle("频道管理");
        SubscriptionUtil util = SubscriptionUtil.getInstance(this);
        // The true and false arguments fetch the selected and unselected items respectively. Each
        // adapter gets its own display mode.
        selectedAdapter = new SubscriptionAdapter2(this, util.getSelectedItems(true), SubscriptionAdapter2.CHANNEL_MODE_EDIT);
        unselectedAdapter = new SubscriptionAdapter2(this, util.getSelectedItems(false), SubscriptionAdapter2.CHANNEL_MODE_MANAGE);
        GridView selected = (GridView) findViewById(R.id.x_ui_selected);
        GridView unselected = (GridView) findViewById(R.id.x_ui_unselected);
        selected.setAdapter(selectedAdapter);
        unselected.setAdapter(unselectedAdapter);
        selected.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is never moved, so the first selected channel stays a tab.
                if (position > 0) {
                    move(selectedAdapter, unselectedAdapter, position);
                }
            }
        });
        unselected.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any unselected channel can be added, including the one at position 0.
                move(unselectedAdapter, selectedAdapter, position);
            }
        });
    }

    /**
     * The item is taken by position, then removed by identity and appended at the end of the other
     * grid. For example, moving the third selected channel makes it last among the unselected.
     */
    private void move(SubscriptionAdapter2 from, SubscriptionAdapter2 to, int position) {
        SubscriptionItem item = from.getItem(position);
        from.removeItem(item);
        to.addItem(item);
    }

    /**
     * The save runs on every path through finish, including the default back press.
     */
    @Override
    public void finish() {
        SubscriptionUtil util = SubscriptionUtil.getInstance(this);
        save(util, selectedAdapter.getItems(), true);
        save(util, unselectedAdapter.getItems(), false);
        // 102 is returned whether or not anything was changed.
        setResult(102, new Intent());
        super.finish();
    }

    private void save(SubscriptionUtil util, List<SubscriptionItem> items, boolean selected) {
        // Each item's order becomes its list index, and its flag follows the list it ended in. For
        // example, selected [A, B, C] saves orders 0, 1, 2 with selected set to true.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(selected);
            items.get(i).setOrder(i);
            util.updateItem(items.get(i));
        }
    }
}
