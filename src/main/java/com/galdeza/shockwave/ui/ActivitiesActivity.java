/*
 * Hosts the activity list fragment in the shared container layout, under the 活动中心 toolbar title.
 */
package com.galdeza.shockwave.ui;

import android.os.Bundle;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BackBaseActivity;
import com.galdeza.shockwave.ui.fragment.ActiveListFragment;

public class ActivitiesActivity extends BackBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_ui_activity_container);
        setToolbarTitle("活动中心");
        // Using replace keeps a single list fragment in the container, even when onCreate runs
        // again after a configuration change.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, ActiveListFragment.newInstance())
                .commit();
    }
}
