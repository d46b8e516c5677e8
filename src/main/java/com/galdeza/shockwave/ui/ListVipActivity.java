/*
 * Shows a screen with a blank toolbar title and puts a new ListVipFragment into the container
 * view.
 */
package com.galdeza.shockwave.ui;

import android.os.Bundle;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BackBaseActivity;
import com.galdeza.shockwave.ui.fragment.ListVipFragment;

public class ListVipActivity extends BackBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liveshow_vip);
        setToolbarTitle("");
        // replace swaps out any fragment already in the container, including one restored after
        // recreation.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, ListVipFragment.newInstance()).commit();
    }
}
